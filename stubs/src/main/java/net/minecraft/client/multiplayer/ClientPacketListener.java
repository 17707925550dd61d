// Stand-in for Minecraft's client connection: the channels that the server registered.
package net.minecraft.client.multiplayer;

import java.util.Set;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ClientPacketListener(Set<ResourceLocation> channels) {
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return channels.contains(type.id());
    }
}
