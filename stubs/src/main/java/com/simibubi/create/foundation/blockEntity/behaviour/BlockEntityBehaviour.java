// Stand-in for Create's BlockEntityBehaviour.
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public abstract class BlockEntityBehaviour {
    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
    }

    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
    }
}
