package com.peldabex.createcolumndisplay.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.trains.display.FlapDisplayBlock;
import com.simibubi.create.content.trains.display.FlapDisplayBlockEntity;
import com.simibubi.create.content.trains.display.FlapDisplayRenderer;
import com.peldabex.createcolumndisplay.BoardWritingMode;
import com.peldabex.createcolumndisplay.BoardWritingModeAccess;
import com.peldabex.createcolumndisplay.config.ClientConfiguration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * With the client option rotate_column_texture on, COLUMN boards show their front pattern turned a quarter.
 */
@Mixin(FlapDisplayRenderer.class)
abstract class FlapDisplayRendererMixin {
    @Unique
    private static final ResourceLocation CREATE_COLUMN_DISPLAY$FRONT = ResourceLocation.fromNamespaceAndPath("create", "block/flap_display_front");

    @Inject(method = "renderSafe", at = @At("HEAD"))
    private void createColumnDisplay$drawTurnedFront(FlapDisplayBlockEntity be, float partialTicks, PoseStack ms,
                                                     MultiBufferSource buffer, int light, int overlay, CallbackInfo ci) {
        // The cached mode is this block's own copy, synced to the client.
        if (!ClientConfiguration.ROTATE_COLUMN_TEXTURE.get()
                || ((BoardWritingModeAccess) be).createColumnDisplay$getCachedBoardWritingMode() != BoardWritingMode.COLUMN) {
            return;
        }

        TextureAtlasSprite sprite = Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_BLOCKS).apply(CREATE_COLUMN_DISPLAY$FRONT);
        Direction facing = be.getBlockState().getValue(FlapDisplayBlock.HORIZONTAL_FACING);
        // The front faces away from the facing, the width runs clockwise of it; the quad sits just before it.
        Direction right = facing.getClockWise();
        float frontX = 0.5F - facing.getStepX() * 0.501F;
        float frontZ = 0.5F - facing.getStepZ() * 0.501F;
        VertexConsumer consumer = buffer.getBuffer(RenderType.cutout());
        // Corners from the bottom left, counter-clockwise seen from the front, each with the UV of
        // the corner before it: the pattern turns a quarter.
        float[][] corners = {{-0.5F, 0, sprite.getU0(), sprite.getV0()}, {0.5F, 0, sprite.getU0(), sprite.getV1()},
                {0.5F, 1, sprite.getU1(), sprite.getV1()}, {-0.5F, 1, sprite.getU1(), sprite.getV0()}};
        for (float[] corner : corners) {
            consumer.addVertex(ms.last().pose(), frontX + right.getStepX() * corner[0], corner[1], frontZ + right.getStepZ() * corner[0])
                    .setColor(255, 255, 255, 255)
                    .setUv(corner[2], corner[3])
                    .setLight(light);
        }
    }
}
