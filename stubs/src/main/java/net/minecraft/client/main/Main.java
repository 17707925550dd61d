// Stand-in for Minecraft's client entry point: loads the mods as NeoForge does, then builds a display
// board of 3 by 2 blocks, sets COLUMN through its mode option, right-clicks one column with a named
// name tag, sends a line through a Display Link into another column, and prints the rows.
package net.minecraft.client.main;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayBoardTarget;
import com.simibubi.create.content.trains.display.FlapDisplayBlock;
import com.simibubi.create.content.trains.display.FlapDisplayBlockEntity;
import com.simibubi.create.content.trains.display.FlapDisplayLayout;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollOptionBehaviour;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.StandInLoader;

public final class Main {
    private Main() {
    }

    /**
     * Runs a fixed scene and prints its results, where Minecraft's main starts the game client.
     */
    public static void main(String[] args) throws Exception {
        StandInLoader.load();
        StandInLoader.CHANNELS.forEach((id, registrar) -> System.out.println("Channel " + id + ", version "
                + registrar.version() + (registrar.isOptional() ? ", optional" : "")));
        ModList.get().getModContainerById("create_column_display").orElseThrow().configs().forEach(config ->
                config.spec().getValues().forEach(value -> System.out.println("Config " + config.type() + " "
                        + config.fileName() + ": " + value.getPath() + " = " + value.get())));

        Level client = new Level(true, null);
        // The server level mirrors placements and update tags into the client level, which is the
        // level Minecraft.getInstance() exposes.
        Level server = new Level(false, client);
        Minecraft.getInstance().level = client;
        BlockPos origin = new BlockPos(0, 65, 0);
        FlapDisplayBlockEntity board = buildBoard(server, origin, Direction.NORTH, 3, 2);
        board.setSpeed(32);

        ScrollOptionBehaviour<?> option = modeOption(board);
        option.setValue(1);
        printRows(option.getLabel().getString() + " set to " + Component.translatable(option.get().getTranslationKey()).getString(), board);

        ItemStack nameTag = new ItemStack(Items.NAME_TAG);
        nameTag.set(DataComponents.CUSTOM_NAME, Component.literal("NAME"));
        BlockState state = server.getBlockState(origin);
        // The middle of column 2: 7-pixel characters from 1.5 pixels in, 32 pixels a block.
        Vec3 click = new Vec3(origin.getX() + (1.5 + 7 * 1.5) / 32, origin.getY() + 0.5, origin.getZ());
        ((FlapDisplayBlock) state.getBlock()).useItemOn(nameTag, state, server, origin, new Player(),
                InteractionHand.MAIN_HAND, new BlockHitResult(click));
        printRows("Name tag \"NAME\" used on column 2", board);

        DisplayLinkBlockEntity link = new DisplayLinkBlockEntity(origin.above(), origin);
        link.targetLine = 5;
        new DisplayBoardTarget().acceptFlapText(link.targetLine,
                List.of(List.of(Component.literal("LINK"))), new DisplayLinkContext(server, link));
        printRows("Display Link sent \"LINK\" to its target line 5", board);
    }

    /** Places a board whose top block at the start of its width is topLeft. */
    public static FlapDisplayBlockEntity buildBoard(Level level, BlockPos topLeft, Direction facing, int width, int height) {
        BlockState state = AllBlocks.DISPLAY_BOARD.getDefaultState().setValue(FlapDisplayBlock.HORIZONTAL_FACING, facing);
        // Pass 0 places every block before pass 1 updates any controller, so each status check
        // sees the whole board.
        for (int pass = 0; pass < 2; pass++) {
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    BlockPos pos = topLeft.relative(facing.getClockWise(), x).below(y);
                    if (pass == 0) {
                        level.setBlock(pos, state, 3);
                    } else {
                        ((FlapDisplayBlockEntity) level.getBlockEntity(pos)).updateControllerStatus();
                    }
                }
            }
        }
        return (FlapDisplayBlockEntity) level.getBlockEntity(topLeft);
    }

    /** The option that the value panel shows on a board block. */
    public static ScrollOptionBehaviour<?> modeOption(FlapDisplayBlockEntity board) {
        return (ScrollOptionBehaviour<?>) board.getAllBehaviours().stream()
                .filter(ScrollOptionBehaviour.class::isInstance).findFirst().orElseThrow();
    }

    private static void printRows(String step, FlapDisplayBlockEntity board) {
        System.out.println(step + ":");
        for (FlapDisplayLayout row : board.getLines()) {
            // Only each row's first section is printed, so a row split into sections shows just
            // its first part.
            System.out.println("  |" + row.getSections().getFirst().getText().getString() + "|");
        }
    }
}
