// Stand-in for Create's AllIcons: Create's own icons are not drawn.
package com.simibubi.create.foundation.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

public class AllIcons {
    public AllIcons(int x, int y) {
    }

    public void render(GuiGraphics graphics, int x, int y) {
    }

    public void render(PoseStack poseStack, MultiBufferSource buffer, int color) {
    }
}
