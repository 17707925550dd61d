// Stand-in for Minecraft's Level: blocks by position, all loaded. A server level given a client level
// plays an integrated server: it places blocks in both, and a block update copies the update tag.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private static final BlockState AIR = new Block().defaultBlockState();

    public final boolean isClientSide;
    private final Level client;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<BlockPos> sentUpdates = new ArrayList<>();

    public Level(boolean isClientSide, Level client) {
        this.isClientSide = isClientSide;
        this.client = client;
    }

    /**
     * Every chunk counts as loaded here.
     */
    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, AIR);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        states.put(pos, state);
        // Flags are ignored and a fresh block entity is made on every call.
        BlockEntity blockEntity = state.getBlock().newBlockEntity(pos, state);
        if (blockEntity == null) {
            blockEntities.remove(pos);
        } else {
            blockEntity.setLevel(this);
            blockEntities.put(pos, blockEntity);
        }
        if (client != null) {
            client.setBlock(pos, state, flags);
        }
        return true;
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        sentUpdates.add(pos);
        BlockEntity blockEntity = getBlockEntity(pos);
        BlockEntity mirrored = client == null ? null : client.getBlockEntity(pos);
        if (blockEntity != null && mirrored != null) {
            // The stand-in has no registries to hand on.
            mirrored.handleUpdateTag(blockEntity.getUpdateTag(null), null);
        }
    }
}
