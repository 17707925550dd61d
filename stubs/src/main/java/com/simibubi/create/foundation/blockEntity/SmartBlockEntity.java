// Stand-in for Create's SmartBlockEntity: a block entity with behaviours, synced by sendData.
package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends BlockEntity {
    /**
     * A list kept in add order, where Create keys behaviours by type in a map, so there a second
     * behaviour of one type replaces the first.
     */
    private final List<BlockEntityBehaviour> behaviours = new ArrayList<>();

    protected SmartBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        addBehaviours(behaviours);
    }

    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    public List<BlockEntityBehaviour> getAllBehaviours() {
        return behaviours;
    }

    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        behaviours.forEach(behaviour -> behaviour.write(tag, registries, clientPacket));
    }

    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        behaviours.forEach(behaviour -> behaviour.read(tag, registries, clientPacket));
    }

    public void sendData() {
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2 | 4 | 16);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        write(tag, registries, true);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        read(tag, registries, true);
    }
}
