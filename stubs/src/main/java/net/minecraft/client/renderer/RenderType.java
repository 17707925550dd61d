// Stand-in for Minecraft's RenderType: a name and its texture.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    public static RenderType text(ResourceLocation texture) {
        return new RenderType("text", texture);
    }

    public static RenderType cutout() {
        return new RenderType("cutout", TextureAtlas.LOCATION_BLOCKS);
    }
}
