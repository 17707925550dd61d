// Stand-in for Create's Display Link: its target and target line.
package com.simibubi.create.content.redstone.displayLink;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class DisplayLinkBlockEntity extends BlockEntity {
    private final BlockPos target;
    public int targetLine;

    public DisplayLinkBlockEntity(BlockPos pos, BlockPos target) {
        super(pos, null);
        this.target = target;
    }

    public BlockPos getTargetPosition() {
        return target;
    }
}
