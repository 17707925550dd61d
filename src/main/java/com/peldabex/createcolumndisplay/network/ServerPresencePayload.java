/*
 * Declares an empty custom network payload under the mod's "server_presence" id, so receiving it
 * conveys only that it was sent.
 */
package com.peldabex.createcolumndisplay.network;

import com.peldabex.createcolumndisplay.CreateColumnDisplay;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerPresencePayload() implements CustomPacketPayload {
    public static final Type<ServerPresencePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(CreateColumnDisplay.MODID, "server_presence"));

    /**
     * The unit codec writes no bytes and decodes to this one shared instance; since the record has
     * no components, every instance equals it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerPresencePayload> STREAM_CODEC = StreamCodec.unit(
            new ServerPresencePayload());

    @Override
    public Type<ServerPresencePayload> type() {
        return TYPE;
    }
}
