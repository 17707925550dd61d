// Stand-in for NeoForge's PayloadRegistrar: records each play-to-client channel; handlers take the
// payload and a context.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PayloadRegistrar(String version, boolean isOptional, Map<ResourceLocation, PayloadRegistrar> channels) {
    public PayloadRegistrar optional() {
        return new PayloadRegistrar(version, true, channels);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, Object> handler) {
        // Codec and handler are dropped; NeoForge keeps both to decode and handle payloads.
        channels.put(type.id(), this);
        return this;
    }
}
