// Stand-in for Minecraft's BlockHitResult: where a click landed.
package net.minecraft.world.phys;

public record BlockHitResult(Vec3 getLocation) {
}
