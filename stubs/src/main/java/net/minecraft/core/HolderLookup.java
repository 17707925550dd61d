// Stand-in for Minecraft's HolderLookup: the registries a block
// entity saves against; the stand-in has none.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
