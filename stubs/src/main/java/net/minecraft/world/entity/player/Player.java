// Stand-in for Minecraft's Player: only whether it sneaks.
package net.minecraft.world.entity.player;

public class Player {
    private boolean shiftKeyDown;

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }
}
