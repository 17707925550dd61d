// Stand-in for Create's board renderer, called for every board block each frame; it draws no flaps.
package com.simibubi.create.content.trains.display;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

public class FlapDisplayRenderer {
    public void renderSafe(FlapDisplayBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer,
                           int light, int overlay) {
    }
}
