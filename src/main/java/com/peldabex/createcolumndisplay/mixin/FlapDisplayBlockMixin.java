package com.peldabex.createcolumndisplay.mixin;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.trains.display.FlapDisplayBlock;
import com.simibubi.create.content.trains.display.FlapDisplayBlockEntity;
import com.simibubi.create.content.trains.display.FlapDisplayLayout;
import com.simibubi.create.content.trains.display.FlapDisplaySection;
import com.simibubi.create.foundation.utility.DynamicComponent;
import com.peldabex.createcolumndisplay.BoardWritingMode;
import com.peldabex.createcolumndisplay.BoardWritingModeAccess;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * In COLUMN mode, clicking with an empty hand, a named name tag or a clipboard writes text top to
 * bottom, starting at the clicked column.
 */
@Mixin(FlapDisplayBlock.class)
abstract class FlapDisplayBlockMixin {
    @Inject(method = "useItemOn", at = @At("HEAD"), cancellable = true)
    private void createColumnDisplay$editClickedColumns(ItemStack stack, BlockState state, Level level,
                                                        BlockPos pos, Player player, InteractionHand hand,
                                                        BlockHitResult hit,
                                                        CallbackInfoReturnable<ItemInteractionResult> cir) {
        // Sneaking leaves the click to Create's own handling.
        if (player.isShiftKeyDown()) {
            return;
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (!(blockEntity instanceof FlapDisplayBlockEntity display)) {
            return;
        }

        FlapDisplayBlockEntity controller = display.getController();
        // The mode is read through the controller, so clicking any block of the board gives the
        // same answer.
        if (controller == null || ((BoardWritingModeAccess) controller).createColumnDisplay$getBoardWritingMode() != BoardWritingMode.COLUMN) {
            return;
        }

        boolean emptyHand = stack.isEmpty();
        boolean namedNameTag = stack.getItem() == Items.NAME_TAG && stack.has(DataComponents.CUSTOM_NAME);
        boolean clipboard = AllBlocks.CLIPBOARD.isIn(stack);
        // Any other held item falls through to Create's handler.
        if (!emptyHand && !namedNameTag && !clipboard) {
            return;
        }

        if (!controller.isSpeedRequirementFulfilled()) {
            cir.setReturnValue(ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION);
            return;
        }

        int column = createColumnDisplay$getClickedColumn(controller, hit);
        // The client returns SUCCESS without writing. Only the server changes the text and syncs
        // it.
        if (!level.isClientSide) {
            if (emptyHand) {
                // A single empty value blanks just the clicked column.
                createColumnDisplay$writeColumns(controller, column, List.of(""));
                controller.setChanged();
                controller.sendData();
            } else if (namedNameTag) {
                Component customName = stack.get(DataComponents.CUSTOM_NAME);
                Component parsedName = DynamicComponent.parseCustomText(level, controller.getBlockPos(), customName);
                createColumnDisplay$writeColumns(controller, column, List.of(parsedName.getString()));
                controller.setChanged();
                controller.sendData();
            } else {
                List<String> clipboardLines = createColumnDisplay$getClipboardLines(stack);
                // An empty clipboard leaves the board untouched but still consumes the click.
                if (!clipboardLines.isEmpty()) {
                    createColumnDisplay$writeColumns(controller, column, clipboardLines);
                    controller.setChanged();
                    controller.sendData();
                }
            }
        }

        cir.setReturnValue(ItemInteractionResult.SUCCESS);
    }

    private static int createColumnDisplay$getClickedColumn(FlapDisplayBlockEntity controller, BlockHitResult hit) {
        int width = controller.getMaxCharCount();
        if (width <= 1) {
            return 0;
        }

        Direction widthDirection = controller.getDirection().getClockWise();
        BlockPos controllerPos = controller.getBlockPos();
        Vec3 location = hit.getLocation();
        // Distance of the hit along the board's width, measured from the controller block's edge
        double alongWidth = (location.x - controllerPos.getX()) * widthDirection.getStepX()
                + (location.z - controllerPos.getZ()) * widthDirection.getStepZ();
        // With a negative step the raw distance runs from -1 to 0 across the controller block.
        // Adding 1 maps it to 0 to 1 from that block's edge.
        if (widthDirection.getStepX() < 0 || widthDirection.getStepZ() < 0) {
            alongWidth += 1;
        }

        // Character cells are 7 pixels wide on a 32-pixel-per-block grid, centred on the board
        double characterWidth = 7.0 / 32.0;
        // Example: xSize 2 and width 9 give (32 - 64/2 + 1)/32 = 1/32. A hit at 0.5 then lands in
        // floor((0.5 - 0.03125)/0.21875) = column 2.
        double gridStart = (controller.xSize * 16.0 - (width * 7.0F + 1) / 2.0 + 1) / 32.0;
        int column = (int) Math.floor((alongWidth - gridStart) / characterWidth);
        // Clicks on the border beyond the text are clamped into the first or last column.
        return Math.clamp(column, 0, width - 1);
    }

    private static List<String> createColumnDisplay$getClipboardLines(ItemStack stack) {
        List<String> lines = new ArrayList<>();
        for (ClipboardEntry entry : ClipboardEntry.getLastViewedEntries(stack)) {
            // Each clipboard line becomes one column's value. split drops trailing empty lines,
            // but blank lines in the middle stay as empty values.
            for (String line : entry.text.getString().split("\\n")) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static void createColumnDisplay$writeColumns(FlapDisplayBlockEntity controller, int firstColumn, List<String> values) {
        int width = controller.getMaxCharCount();
        if (width <= 0 || firstColumn >= width) {
            return;
        }

        // Values that would fall past the right edge are dropped.
        int columnCount = Math.min(values.size(), width - firstColumn);
        List<FlapDisplayLayout> rows = controller.getLines();
        // Two text rows per block of height, and never more than the layout actually has.
        int rowCount = Math.min(controller.ySize * 2, rows.size());
        for (int row = 0; row < rowCount; row++) {
            FlapDisplayLayout layout = rows.get(row);
            // A row using any other layout is replaced by the default one, losing its sections.
            if (!layout.isLayout("Default")) {
                layout.loadDefault(width);
            }

            List<FlapDisplaySection> sections = layout.getSections();
            if (sections.isEmpty()) {
                continue;
            }

            Component text = sections.getFirst().getText();
            // Existing text is padded or cut to exactly the width, so every setCharAt index below
            // is in range.
            StringBuilder normalized = createColumnDisplay$normalizeText(text == null ? "" : text.getString(), width);
            // Each value is written top to bottom into its own column, one character per row
            for (int offset = 0; offset < columnCount; offset++) {
                String value = values.get(offset);
                // Characters past the last row are dropped. Values shorter than the row count
                // leave spaces below them.
                normalized.setCharAt(firstColumn + offset, row < value.length() ? value.charAt(row) : ' ');
            }
            sections.getFirst().setText(Component.literal(normalized.toString()));
        }
    }

    private static StringBuilder createColumnDisplay$normalizeText(String existing, int width) {
        StringBuilder text = new StringBuilder(existing == null ? "" : existing);
        if (text.length() > width) {
            text.setLength(width);
        }
        while (text.length() < width) {
            text.append(' ');
        }
        return text;
    }
}
