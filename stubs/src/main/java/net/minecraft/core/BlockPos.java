// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
    public BlockPos relative(Direction direction, int distance) {
        return new BlockPos(getX + direction.getStepX() * distance, getY + direction.getStepY() * distance,
                getZ + direction.getStepZ() * distance);
    }

    public BlockPos relative(Direction direction) {
        return relative(direction, 1);
    }

    public BlockPos above() {
        return relative(Direction.UP);
    }

    public BlockPos below(int distance) {
        return relative(Direction.DOWN, distance);
    }
}
