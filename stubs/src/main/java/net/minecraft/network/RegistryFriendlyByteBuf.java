// Stand-in for Minecraft's RegistryFriendlyByteBuf: no packet is
// encoded here.
package net.minecraft.network;

public class RegistryFriendlyByteBuf {
}
