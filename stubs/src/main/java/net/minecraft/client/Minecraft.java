// Stand-in for Minecraft's client: its level, its connection to a server, and its atlases.
package net.minecraft.client;

import java.util.function.Function;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;
    public ClientPacketListener connection;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** The stand-in draws no textures: each sprite spans its whole atlas. */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation location) {
        return sprite -> new TextureAtlasSprite(0, 0, 1, 1);
    }
}
