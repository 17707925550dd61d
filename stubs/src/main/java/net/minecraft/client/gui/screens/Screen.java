// Stand-in for Minecraft's Screen.
package net.minecraft.client.gui.screens;

public class Screen {
    public void init() {
    }

    public void tick() {
    }
}
