// Stand-in for Minecraft's GuiGraphics: keeps each blit.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<Blit> blits = new ArrayList<>();

    public void blit(ResourceLocation atlas, int x, int y, int blitOffset, float uOffset, float vOffset,
                     int width, int height, int textureWidth, int textureHeight) {
        // Records the blit and drops x, y and blitOffset instead of drawing, as Minecraft would.
        blits.add(new Blit(atlas, uOffset, vOffset, width, height, textureWidth, textureHeight));
    }

    public record Blit(ResourceLocation atlas, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }
}
