/*
 * Patches Create's display board link target so that boards in COLUMN mode are written one column
 * at a time. Both hooks resolve the board's controller from the link context and leave Create's
 * behaviour alone when there is none or its mode is LINE. The stats hook swaps rows and columns so
 * a link selects a column. The text hook writes the first incoming line down that column, one
 * character per flap row, then syncs the board and cancels Create's own handler.
 */
package com.peldabex.createcolumndisplay.mixin;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayBoardTarget;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.content.trains.display.FlapDisplayBlockEntity;
import com.simibubi.create.content.trains.display.FlapDisplayLayout;
import com.simibubi.create.content.trains.display.FlapDisplaySection;
import com.peldabex.createcolumndisplay.BoardWritingMode;
import com.peldabex.createcolumndisplay.BoardWritingModeAccess;

import java.util.List;
import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DisplayBoardTarget.class)
abstract class DisplayBoardTargetMixin {
    @Inject(method = "provideStats", at = @At("RETURN"), cancellable = true)
    private void createColumnDisplay$swapColumnStats(
            DisplayLinkContext context,
            CallbackInfoReturnable<DisplayTargetStats> cir
    ) {
        FlapDisplayBlockEntity controller = createColumnDisplay$getController(context);
        if (controller == null || createColumnDisplay$getMode(controller) != BoardWritingMode.COLUMN) {
            return;
        }

        // Rows and columns swap: the selector counts board columns (getMaxCharCount), and each
        // entry holds ySize * 2 characters, one per flap row, so a board 3 blocks tall gives 6.
        cir.setReturnValue(new DisplayTargetStats(
                controller.getMaxCharCount(),
                controller.ySize * 2,
                (DisplayBoardTarget) (Object) this
        ));
    }

    @Inject(method = "acceptFlapText", at = @At("HEAD"), cancellable = true)
    private void createColumnDisplay$writeVertical(
            int column,
            List<List<MutableComponent>> text,
            DisplayLinkContext context,
            CallbackInfo ci
    ) {
        FlapDisplayBlockEntity controller = createColumnDisplay$getController(context);
        if (controller == null || createColumnDisplay$getMode(controller) != BoardWritingMode.COLUMN) {
            return;
        }

        // Without enough rotational speed the write is dropped, and Create's handler is still
        // cancelled.
        if (!controller.isSpeedRequirementFulfilled()) {
            ci.cancel();
            return;
        }

        int width = controller.getMaxCharCount();
        // An out-of-range column is ignored instead of written.
        if (column < 0 || column >= width) {
            ci.cancel();
            return;
        }

        // Only the first incoming line is used, its pieces concatenated; "AB" on a 4-row board
        // gives rows A, B, space, space.
        String characters = text.isEmpty() ? "" : text.getFirst().stream()
                .filter(Objects::nonNull)
                .map(Component::getString)
                .reduce("", String::concat);
        List<FlapDisplayLayout> rows = controller.getLines();
        // Also bounded by the list size, so a board with fewer layouts than ySize * 2 is never
        // indexed past its end.
        int rowCount = Math.min(controller.ySize * 2, rows.size());

        for (int row = 0; row < rowCount; row++) {
            FlapDisplayLayout layout = rows.get(row);
            // A row with any non-default layout is reset to the default layout for this width
            // before its character is set.
            if (!layout.isLayout("Default")) {
                layout.loadDefault(width);
            }

            List<FlapDisplaySection> sections = layout.getSections();
            if (sections.isEmpty()) {
                continue;
            }

            // Only the first section of each row is edited.
            FlapDisplaySection section = sections.getFirst();
            Component currentComponent = section.getText();
            String existing = currentComponent == null ? "" : currentComponent.getString();
            String updated = createColumnDisplay$replaceCharacter(
                    existing,
                    width,
                    column,
                    row < characters.length() ? characters.charAt(row) : ' '
            );
            section.setText(Component.literal(updated));
        }

        // Changes are sent once after all rows are updated; cancelling then skips Create's
        // row-wise write.
        controller.sendData();
        ci.cancel();
    }

    private static String createColumnDisplay$replaceCharacter(
            String existing,
            int width,
            int column,
            char value
    ) {
        // Pads or truncates to exactly width before replacing, so setCharAt stays in range: "ab"
        // with width 4 and column 3 set to x becomes "ab x".
        StringBuilder result = new StringBuilder(existing == null ? "" : existing);
        if (result.length() > width) {
            result.setLength(width);
        }
        while (result.length() < width) {
            result.append(' ');
        }
        result.setCharAt(column, value);
        return result.toString();
    }

    private static BoardWritingMode createColumnDisplay$getMode(FlapDisplayBlockEntity controller) {
        return ((BoardWritingModeAccess) controller).createColumnDisplay$getBoardWritingMode();
    }

    private static FlapDisplayBlockEntity createColumnDisplay$getController(DisplayLinkContext context) {
        BlockEntity target = context.getTargetBlockEntity();
        if (target instanceof FlapDisplayBlockEntity display) {
            // Mode and sizes come from the controller returned here, not from the targeted block
            // itself.
            return display.getController();
        }
        return null;
    }
}
