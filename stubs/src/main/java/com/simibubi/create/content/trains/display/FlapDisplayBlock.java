// Stand-in for Create's display board block: its width runs clockwise of its facing, its front the other way.
package com.simibubi.create.content.trains.display;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class FlapDisplayBlock extends Block {
    public static final Property<Direction> HORIZONTAL_FACING = new Property<>("facing");

    @Override
    public BlockState defaultBlockState() {
        return super.defaultBlockState().setValue(HORIZONTAL_FACING, Direction.NORTH);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FlapDisplayBlockEntity(pos, state);
    }

    /** Create's own handling of the click is not rebuilt: the stand-in passes it on. */
    public ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                           InteractionHand hand, BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
