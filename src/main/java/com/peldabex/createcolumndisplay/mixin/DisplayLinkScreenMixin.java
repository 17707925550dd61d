/*
 * Makes Create's display link screen label its target selector by column while the linked board is
 * in COLUMN mode. Each tick compares the board's mode and capacity with the last values seen, and
 * on a change reruns initGathererOptions. Its tail hook records the new values and rewrites the
 * label and the selector's callback. The remembered state resets when there is no board, no server
 * support or no level, so a board appearing later counts as a change.
 */
package com.peldabex.createcolumndisplay.mixin;

import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkScreen;
import com.simibubi.create.content.redstone.displayLink.target.DisplayBoardTarget;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.content.trains.display.FlapDisplayBlockEntity;
import com.simibubi.create.foundation.gui.widget.Label;
import com.simibubi.create.foundation.gui.widget.ScrollInput;
import com.peldabex.createcolumndisplay.BoardWritingMode;
import com.peldabex.createcolumndisplay.BoardWritingModeAccess;
import com.peldabex.createcolumndisplay.ServerPresence;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DisplayLinkScreen.class)
abstract class DisplayLinkScreenMixin {
    @Shadow
    private DisplayLinkBlockEntity blockEntity;

    @Shadow
    DisplayTarget target;

    @Shadow
    ScrollInput targetLineSelector;

    @Shadow
    Label targetLineLabel;

    @Invoker("initGathererOptions")
    abstract void createColumnDisplay$reinitializeGathererOptions();

    @Unique
    private BoardWritingMode createColumnDisplay$lastMode;

    /**
     * -1 marks that no board state has been recorded yet.
     */
    @Unique
    private int createColumnDisplay$lastCapacity = -1;

    @Inject(method = "initGathererOptions", at = @At("TAIL"))
    private void createColumnDisplay$applyModeAwareTargetText(CallbackInfo ci) {
        createColumnDisplay$observeBoardTarget(true);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void createColumnDisplay$refreshWhenBoardChanges(CallbackInfo ci) {
        createColumnDisplay$observeBoardTarget(false);
    }

    @Unique
    private void createColumnDisplay$observeBoardTarget(boolean applyText) {
        BoardTargetState state = createColumnDisplay$getBoardTargetState();
        if (state == null) {
            this.createColumnDisplay$lastMode = null;
            this.createColumnDisplay$lastCapacity = -1;
            return;
        }

        // A capacity change alone, such as a different board width in COLUMN mode, also triggers a
        // rebuild.
        boolean changed = state.mode() != this.createColumnDisplay$lastMode
                || state.capacity() != this.createColumnDisplay$lastCapacity;
        if (!applyText) {
            // Rebuilding the options re-enters this method with applyText set
            if (changed) {
                createColumnDisplay$reinitializeGathererOptions();
            }
            return;
        }

        // Recorded before the label null check, so a screen without a label does not rebuild on
        // every tick.
        this.createColumnDisplay$lastMode = state.mode();
        this.createColumnDisplay$lastCapacity = state.capacity();
        if (targetLineLabel == null) {
            return;
        }

        // Without a selector the stored target line is clamped into 0 to capacity - 1; capacity 0
        // gives 0.
        int selected = targetLineSelector != null ? targetLineSelector.getState()
                : Math.clamp(blockEntity.targetLine, 0, Math.max(0, state.capacity() - 1));
        if (state.mode() == BoardWritingMode.COLUMN) {
            targetLineLabel.text = createColumnDisplay$columnText(selected);
            if (targetLineSelector != null) {
                // Replaces the selector callback so scrolling shows 1-based column numbers: index
                // 0 reads as column 1.
                targetLineSelector.calling(index ->
                        targetLineLabel.text = createColumnDisplay$columnText(index));
            }
        } else {
            // LINE mode puts back Create's own line text, which matters after switching back from
            // COLUMN.
            targetLineLabel.text = target.getLineOptionText(selected);
            if (targetLineSelector != null) {
                targetLineSelector.calling(index -> targetLineLabel.text = target.getLineOptionText(index));
            }
        }
    }

    @Unique
    private BoardTargetState createColumnDisplay$getBoardTargetState() {
        // A null result means "no mode-aware board here", which makes the caller reset its
        // remembered state.
        if (!ServerPresence.isSupported() || !(target instanceof DisplayBoardTarget)
                || Minecraft.getInstance().level == null) {
            return null;
        }

        // Reads the board from the client's level at the link's target position, so the client
        // copy of the mode is used.
        BlockEntity targetBlockEntity = Minecraft.getInstance().level.getBlockEntity(blockEntity.getTargetPosition());
        if (!(targetBlockEntity instanceof FlapDisplayBlockEntity display)) {
            return null;
        }

        FlapDisplayBlockEntity controller = display.getController();
        if (controller == null) {
            return null;
        }

        BoardWritingMode mode = ((BoardWritingModeAccess) controller).createColumnDisplay$getBoardWritingMode();
        // Capacity comes from the target's stats, which DisplayBoardTargetMixin swaps to the
        // board's character width in COLUMN mode.
        DisplayTargetStats stats = target.provideStats(
                new DisplayLinkContext(Minecraft.getInstance().level, blockEntity));
        return new BoardTargetState(mode, stats.maxRows());
    }

    @Unique
    private static Component createColumnDisplay$columnText(int index) {
        return Component.translatable("create_column_display.display_target.column", index + 1);
    }

    @Unique
    private record BoardTargetState(BoardWritingMode mode, int capacity) {
    }
}
