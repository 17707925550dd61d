package com.peldabex.createcolumndisplay.mixin;

import com.simibubi.create.content.trains.display.FlapDisplayBlock;
import com.simibubi.create.content.trains.display.FlapDisplayBlockEntity;
import com.simibubi.create.content.trains.display.FlapDisplayLayout;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.peldabex.createcolumndisplay.BoardWritingMode;
import com.peldabex.createcolumndisplay.BoardWritingModeAccess;
import com.peldabex.createcolumndisplay.behaviour.BoardWritingModeBehaviour;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a board writing mode to Create's flap displays. The controller's value is authoritative,
 * and every other block keeps a cached copy of it.
 */
@Mixin(FlapDisplayBlockEntity.class)
abstract class FlapDisplayBlockEntityMixin implements BoardWritingModeAccess {
    @Unique
    private static final String CREATE_COLUMN_DISPLAY$MODE_NBT_KEY = "CreateColumnDisplayMode";

    @Unique
    private BoardWritingMode createColumnDisplay$mode = BoardWritingMode.LINE;

    @Unique
    private boolean createColumnDisplay$needsModeBackfill;

    @Inject(method = "addBehaviours", at = @At("TAIL"))
    private void createColumnDisplay$addModeSelector(List<BlockEntityBehaviour> behaviours, CallbackInfo ci) {
        behaviours.add(new BoardWritingModeBehaviour((FlapDisplayBlockEntity) (Object) this));
    }

    @Inject(method = "write", at = @At("TAIL"))
    private void createColumnDisplay$writeMode(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket, CallbackInfo ci) {
        // Stored by enum constant name. If a constant is renamed, boards saved under the old name
        // load as LINE.
        tag.putString(CREATE_COLUMN_DISPLAY$MODE_NBT_KEY, createColumnDisplay$mode.name());
    }

    @Inject(method = "read", at = @At("TAIL"))
    private void createColumnDisplay$readMode(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket, CallbackInfo ci) {
        try {
            // A missing key gives LINE. An unknown name makes valueOf throw
            // IllegalArgumentException, which is caught and also gives LINE; that case is not
            // marked for backfill.
            createColumnDisplay$mode = tag.contains(CREATE_COLUMN_DISPLAY$MODE_NBT_KEY)
                    ? BoardWritingMode.valueOf(tag.getString(CREATE_COLUMN_DISPLAY$MODE_NBT_KEY))
                    : BoardWritingMode.LINE;
        } catch (IllegalArgumentException ignored) {
            createColumnDisplay$mode = BoardWritingMode.LINE;
        }
        // Displays saved without a mode get it from their controller on the next lazy tick
        createColumnDisplay$needsModeBackfill = !tag.contains(CREATE_COLUMN_DISPLAY$MODE_NBT_KEY);
    }

    @Inject(method = "lazyTick", at = @At("TAIL"))
    private void createColumnDisplay$backfillLegacyModeCache(CallbackInfo ci) {
        FlapDisplayBlockEntity self = (FlapDisplayBlockEntity) (Object) this;
        Level level = self.getLevel();
        // Runs only on the server. The flag stays set across lazy ticks until a controller is
        // found.
        if (!createColumnDisplay$needsModeBackfill || level == null || level.isClientSide) {
            return;
        }

        FlapDisplayBlockEntity controller = self.getController();
        if (controller == null) {
            return;
        }
        // A controller pushes its cached mode across its whole grid. Any other block copies the
        // mode from its controller.
        if (controller == self) {
            createColumnDisplay$propagateCachedMode(self);
        } else {
            createColumnDisplay$mode = ((BoardWritingModeAccess) controller).createColumnDisplay$getBoardWritingMode();
            self.setChanged();
        }
        createColumnDisplay$needsModeBackfill = false;
    }

    /**
     * Injected just before sendData, so blocks that just joined the board carry the controller's
     * mode when the update goes out.
     */
    @Inject(method = "updateControllerStatus", at = @At(value = "INVOKE", target = "Lcom/simibubi/create/content/trains/display/FlapDisplayBlockEntity;sendData()V"))
    private void createColumnDisplay$propagateModeAfterStructuralChange(CallbackInfo ci) {
        FlapDisplayBlockEntity self = (FlapDisplayBlockEntity) (Object) this;
        if (self.isController) {
            createColumnDisplay$propagateCachedMode(self);
        }
    }

    @Override
    @Unique
    public BoardWritingMode createColumnDisplay$getBoardWritingMode() {
        // Reads go through the controller. The block's own cache is used only when it has no
        // controller or is the controller itself.
        FlapDisplayBlockEntity controller = ((FlapDisplayBlockEntity) (Object) this).getController();
        if (controller == null) {
            return createColumnDisplay$mode;
        }
        if (controller == (Object) this) {
            return createColumnDisplay$mode;
        }
        return ((BoardWritingModeAccess) controller).createColumnDisplay$getBoardWritingMode();
    }

    @Override
    @Unique
    public BoardWritingMode createColumnDisplay$getCachedBoardWritingMode() {
        return createColumnDisplay$mode;
    }

    @Override
    @Unique
    public void createColumnDisplay$setBoardWritingMode(BoardWritingMode mode) {
        FlapDisplayBlockEntity self = (FlapDisplayBlockEntity) (Object) this;
        Level level = self.getLevel();
        if (level == null || level.isClientSide) {
            return;
        }

        Set<FlapDisplayBlockEntity> component = createColumnDisplay$findConnectedComponent(self);
        if (component.isEmpty()) {
            return;
        }
        // Both the resolved and the cached value must already match. Only then is the change
        // skipped, which avoids wiping the board's text for nothing.
        if (component.stream().allMatch(display -> ((BoardWritingModeAccess) display).createColumnDisplay$getBoardWritingMode() == mode
                && ((BoardWritingModeAccess) display).createColumnDisplay$getCachedBoardWritingMode() == mode)) {
            return;
        }

        // A set, so a controller shared by many blocks is cleared and synced only once.
        Set<FlapDisplayBlockEntity> controllers = new HashSet<>();
        for (FlapDisplayBlockEntity display : component) {
            ((BoardWritingModeAccess) display).createColumnDisplay$setCachedBoardWritingMode(mode);
            display.setChanged();
            FlapDisplayBlockEntity controller = display.getController();
            if (controller != null) {
                controllers.add(controller);
            }
        }

        // All controllers are cleared before any is synced. Each controller then sends a single
        // update that already has blank text.
        for (FlapDisplayBlockEntity controller : controllers) {
            createColumnDisplay$clearControllerForExplicitModeChange(controller);
        }
        for (FlapDisplayBlockEntity controller : controllers) {
            controller.sendData();
        }
    }

    @Override
    @Unique
    public void createColumnDisplay$setCachedBoardWritingMode(BoardWritingMode mode) {
        createColumnDisplay$mode = mode;
        createColumnDisplay$needsModeBackfill = false;
    }

    @Unique
    private static void createColumnDisplay$clearControllerForExplicitModeChange(FlapDisplayBlockEntity controller) {
        // An explicit mode change resets every row to the default layout at the current width with
        // a blank first section. It also drops the row's manual flag; the length check covers rows
        // beyond the manualLines array.
        List<FlapDisplayLayout> rows = controller.getLines();
        int width = controller.getMaxCharCount();
        for (int row = 0; row < rows.size(); row++) {
            FlapDisplayLayout layout = rows.get(row);
            layout.loadDefault(width);
            layout.getSections().getFirst().setText(CommonComponents.EMPTY);
            if (row < controller.manualLines.length) {
                controller.manualLines[row] = false;
            }
        }
        controller.setChanged();
    }

    @Unique
    private static Set<FlapDisplayBlockEntity> createColumnDisplay$findConnectedComponent(FlapDisplayBlockEntity start) {
        Level level = start.getLevel();
        // An unloaded start gives an empty set, which setBoardWritingMode treats as a no-op.
        if (level == null || !level.hasChunkAt(start.getBlockPos())) {
            return Set.of();
        }

        BlockState startState = start.getBlockState();
        if (!(startState.getBlock() instanceof FlapDisplayBlock)) {
            return Set.of();
        }
        Direction facing = startState.getValue(FlapDisplayBlock.HORIZONTAL_FACING);
        Direction widthDirection = facing.getClockWise();
        // Only neighbours in the board's plane are followed: up, down and both sideways
        // directions. Blocks in front or behind are never joined.
        Direction[] directions = {Direction.UP, Direction.DOWN, widthDirection, widthDirection.getOpposite()};

        Set<BlockPos> visited = new HashSet<>();
        Set<FlapDisplayBlockEntity> component = new HashSet<>();
        ArrayDeque<BlockPos> pending = new ArrayDeque<>();
        pending.add(start.getBlockPos());

        // Flood fill over loaded displays sharing the same facing in the display plane
        while (!pending.isEmpty()) {
            BlockPos pos = pending.removeFirst();
            // Each position is examined once. The fill stops at unloaded chunks, so it can miss
            // parts of a board that lie beyond them.
            if (!visited.add(pos) || !level.hasChunkAt(pos)) {
                continue;
            }

            BlockState state = level.getBlockState(pos);
            // Touching boards that face the same way join one component even under different
            // controllers. All of them get the new mode.
            if (!(state.getBlock() instanceof FlapDisplayBlock)
                    || state.getValue(FlapDisplayBlock.HORIZONTAL_FACING) != facing) {
                continue;
            }

            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (!(blockEntity instanceof FlapDisplayBlockEntity display)) {
                continue;
            }

            component.add(display);
            for (Direction direction : directions) {
                pending.addLast(pos.relative(direction));
            }
        }

        return component;
    }

    @Unique
    private static void createColumnDisplay$propagateCachedMode(FlapDisplayBlockEntity controller) {
        Level level = controller.getLevel();
        if (level == null || level.isClientSide || !controller.isController) {
            return;
        }

        BoardWritingMode mode = ((BoardWritingModeAccess) controller).createColumnDisplay$getBoardWritingMode();
        // The grid is walked from the controller position, clockwise of its facing for xSize and
        // downward for ySize. For example, xSize 3 and ySize 2 covers 6 positions.
        Direction widthDirection = controller.getDirection().getClockWise();
        BlockPos controllerPos = controller.getBlockPos();
        for (int y = 0; y < controller.ySize; y++) {
            for (int x = 0; x < controller.xSize; x++) {
                BlockPos targetPos = controllerPos.relative(widthDirection, x).below(y);
                BlockEntity blockEntity = level.getBlockEntity(targetPos);
                if (blockEntity instanceof FlapDisplayBlockEntity display) {
                    ((BoardWritingModeAccess) display).createColumnDisplay$setCachedBoardWritingMode(mode);
                    // The controller is marked changed once, after the loop.
                    if (display != controller) {
                        display.setChanged();
                    }
                }
            }
        }
        controller.setChanged();
    }
}
