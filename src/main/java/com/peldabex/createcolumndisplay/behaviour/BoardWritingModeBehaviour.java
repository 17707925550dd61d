/*
 * Adds a wrench-only scroll option to a display board for choosing its writing mode. It keeps no
 * value of its own: every get and set goes through the board block entity's writing mode
 * accessors, and its NBT read and write store nothing. On a client the option is only active when
 * ServerPresence reports that the server supports the mod.
 */
package com.peldabex.createcolumndisplay.behaviour;

import com.simibubi.create.content.trains.display.FlapDisplayBlock;
import com.simibubi.create.content.trains.display.FlapDisplayBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollOptionBehaviour;
import com.peldabex.createcolumndisplay.BoardWritingMode;
import com.peldabex.createcolumndisplay.BoardWritingModeAccess;
import com.peldabex.createcolumndisplay.ServerPresence;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class BoardWritingModeBehaviour extends ScrollOptionBehaviour<BoardWritingMode> {
    private final FlapDisplayBlockEntity display;

    public BoardWritingModeBehaviour(FlapDisplayBlockEntity display) {
        super(BoardWritingMode.class,
                Component.translatable("create_column_display.display_mode"),
                display,
                new DisplayBoardValueBoxTransform());
        this.display = display;
        this.requiresWrench();
    }

    @Override
    public int getValue() {
        // The ordinal serves as the scroll index: LINE is 0 and COLUMN is 1.
        return ((BoardWritingModeAccess) this.display).createColumnDisplay$getBoardWritingMode().ordinal();
    }

    @Override
    public BoardWritingMode get() {
        return ((BoardWritingModeAccess) this.display).createColumnDisplay$getBoardWritingMode();
    }

    @Override
    public ValueSettingsBehaviour.ValueSettings getValueSettings() {
        // Row 0, with the current mode's ordinal as the selected value.
        return new ValueSettingsBehaviour.ValueSettings(0, this.getValue());
    }

    @Override
    public void setValue(int value) {
        // Clamping maps out-of-range input to a valid mode: -3 becomes LINE and 5 becomes COLUMN.
        int clamped = Math.max(0, Math.min(value, BoardWritingMode.values().length - 1));
        ((BoardWritingModeAccess) this.display).createColumnDisplay$setBoardWritingMode(
                BoardWritingMode.values()[clamped]);
    }

    @Override
    public boolean isActive() {
        // On the server, or before a level is attached, the parent's rule decides alone; on a
        // client the server must also support the mod.
        return super.isActive()
                && (this.display.getLevel() == null
                || !this.display.getLevel().isClientSide
                || ServerPresence.isSupported());
    }

    @Override
    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
    }

    @Override
    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
    }

    private static final class DisplayBoardValueBoxTransform extends ValueBoxTransform.Sided {
        @Override
        protected Vec3 getSouthLocation() {
            // Places the value box at the centre of the south face, 13.05 of 16 pixels into the
            // block.
            return new Vec3(0.5D, 0.5D, 13.05D / 16.0D);
        }

        @Override
        protected boolean isSideActive(BlockState state, Direction direction) {
            Direction facing = state.getValue(FlapDisplayBlock.HORIZONTAL_FACING);
            // Only the two sides on the board's facing axis, its front and back, get a value box.
            return direction.getAxis() == facing.getAxis();
        }
    }
}
