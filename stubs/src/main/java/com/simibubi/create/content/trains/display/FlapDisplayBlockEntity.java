// Stand-in for Create's display board block entity. The controller, the top block where the width
// starts, holds the board's size, speed and rows, two per block of height.
package com.simibubi.create.content.trains.display;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Create's class extends KineticBlockEntity and gets its speed from the rotation network; this
 * stub extends SmartBlockEntity and takes its speed only from setSpeed.
 */
public class FlapDisplayBlockEntity extends SmartBlockEntity {
    public boolean isController;
    public int xSize = 1;
    public int ySize = 1;
    public boolean[] manualLines = new boolean[2];
    private final List<FlapDisplayLayout> lines = new ArrayList<>();
    private float speed;

    public FlapDisplayBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public Direction getDirection() {
        return getBlockState().getValue(FlapDisplayBlock.HORIZONTAL_FACING);
    }

    /** Characters are 7 pixels wide on 32 pixels per block, with one pixel to spare. */
    public int getMaxCharCount() {
        return (xSize * 32 - 1) / 7;
    }

    public List<FlapDisplayLayout> getLines() {
        return lines;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isSpeedRequirementFulfilled() {
        return speed != 0;
    }

    public FlapDisplayBlockEntity getController() {
        if (isController) {
            return this;
        }
        if (level == null) {
            return null;
        }
        BlockPos pos = worldPosition;
        while (isBoard(pos.above())) {
            pos = pos.above();
        }
        Direction back = getDirection().getClockWise().getOpposite();
        while (isBoard(pos.relative(back))) {
            pos = pos.relative(back);
        }
        return level.getBlockEntity(pos) instanceof FlapDisplayBlockEntity controller && controller.isController ? controller : null;
    }

    public void updateControllerStatus() {
        if (level == null || level.isClientSide) {
            return;
        }
        Direction widthDirection = getDirection().getClockWise();
        isController = !isBoard(worldPosition.above()) && !isBoard(worldPosition.relative(widthDirection.getOpposite()));
        if (isController) {
            xSize = 1;
            while (isBoard(worldPosition.relative(widthDirection, xSize))) {
                xSize++;
            }
            ySize = 1;
            while (isBoard(worldPosition.below(ySize))) {
                ySize++;
            }
            resizeLines();
        }
        sendData();
    }

    /** Create turns the flaps here; the stand-in has no flaps to turn. */
    public void lazyTick() {
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putInt("Controller", isController ? 1 : 0);
        tag.putInt("XSize", xSize);
        tag.putInt("YSize", ySize);
        // The speed is stored as a truncated int, so 0.5 reads back as 0, whereas Create's kinetic
        // block entities store it as a float.
        tag.putInt("Speed", (int) speed);
    }

    @Override
    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        isController = tag.getInt("Controller") == 1;
        xSize = tag.getInt("XSize");
        ySize = tag.getInt("YSize");
        speed = tag.getInt("Speed");
        lines.clear();
        // The stand-in keeps no text in tags: the rows read blank.
        if (isController) {
            resizeLines();
        }
    }

    private void resizeLines() {
        while (lines.size() < ySize * 2) {
            FlapDisplayLayout layout = new FlapDisplayLayout();
            layout.loadDefault(getMaxCharCount());
            lines.add(layout);
        }
        manualLines = Arrays.copyOf(manualLines, ySize * 2);
    }

    private boolean isBoard(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof FlapDisplayBlock && state.getValue(FlapDisplayBlock.HORIZONTAL_FACING) == getDirection();
    }
}
