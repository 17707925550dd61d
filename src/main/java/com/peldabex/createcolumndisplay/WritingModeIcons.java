/*
 * Icons for the writing modes, each drawn from one shared 32x16 texture whose left and right
 * 16-pixel halves are cell 0 and cell 1. One render method blits the cell in GUIs. The other emits
 * a unit quad into a text render buffer, tinted by a packed RGB colour and lit at full brightness.
 * The AllIcons coordinates passed to the super constructor are zeros because both renderers locate
 * the image only through the atlas and the cell.
 */
package com.peldabex.createcolumndisplay;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.gui.AllIcons;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Matrix4f;

public final class WritingModeIcons extends AllIcons {
    private static final ResourceLocation ATLAS = ResourceLocation.fromNamespaceAndPath(
            CreateColumnDisplay.MODID, "textures/gui/writing_mode_icons.png");

    public static final WritingModeIcons LINE = new WritingModeIcons(0);
    public static final WritingModeIcons COLUMN = new WritingModeIcons(1);

    private final int cell;

    private WritingModeIcons(int cell) {
        super(0, 0);
        this.cell = cell;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(GuiGraphics graphics, int x, int y) {
        // Source u is cell * 16, so COLUMN (cell 1) reads pixels 16 to 31 of the 32-pixel-wide
        // texture.
        graphics.blit(ATLAS, x, y, 0, this.cell * 16, 0.0F, 16, 16, 32, 16);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(PoseStack poseStack, MultiBufferSource buffer, int color) {
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.text(ATLAS));
        Matrix4f matrix = poseStack.last().pose();

        // UVs are normalised here; each cell is half the width, so COLUMN spans u 0.5 to 1.0.
        float u0 = this.cell * 0.5F;
        float u1 = u0 + 0.5F;
        // Only the low 24 bits are read and alpha is fixed at 255; for example 0xFF8000 gives r
        // 255, g 128, b 0.
        int r = color >> 16 & 0xFF;
        int g = color >> 8 & 0xFF;
        int b = color & 0xFF;

        // The four corners in this order form one unit quad, the primitive the text render type
        // draws.
        vertex(vertexConsumer, matrix, 0.0F, 0.0F, u0, 0.0F, r, g, b);
        vertex(vertexConsumer, matrix, 0.0F, 1.0F, u0, 1.0F, r, g, b);
        vertex(vertexConsumer, matrix, 1.0F, 1.0F, u1, 1.0F, r, g, b);
        vertex(vertexConsumer, matrix, 1.0F, 0.0F, u1, 0.0F, r, g, b);
    }

    @OnlyIn(Dist.CLIENT)
    private static void vertex(
            VertexConsumer vertexConsumer,
            Matrix4f matrix,
            float x,
            float y,
            float u,
            float v,
            int r,
            int g,
            int b
    ) {
        vertexConsumer.addVertex(matrix, x, y, 0.0F)
                .setColor(r, g, b, 255)
                .setUv(u, v)
                .setLight(LightTexture.FULL_BRIGHT);
    }
}
