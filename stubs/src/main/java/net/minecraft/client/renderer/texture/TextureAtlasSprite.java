// Stand-in for Minecraft's TextureAtlasSprite: a sprite's place in
// its atlas.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(float getU0, float getV0, float getU1, float getV1) {
}
