// Stand-in for Create's ValueBoxTransform: where a value box shows; Sided, on the side looked at.
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class ValueBoxTransform {
    public abstract boolean shouldRender(BlockState state);

    public abstract static class Sided extends ValueBoxTransform {
        private Direction direction = Direction.UP;

        public Sided fromSide(Direction direction) {
            this.direction = direction;
            return this;
        }

        protected abstract Vec3 getSouthLocation();

        protected boolean isSideActive(BlockState state, Direction direction) {
            return true;
        }

        @Override
        public boolean shouldRender(BlockState state) {
            return isSideActive(state, direction);
        }
    }
}
