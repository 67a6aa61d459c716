// Stand-in for Minecraft's HUD state (no registry serves Minecraft): how far the right-side status bars reach up
// from the bottom; the HUD is never hidden (F1) here.
package net.minecraft.client.gui;

public final class Hud {
    /** What the vanilla right-side status bars (food, air) take before the mod's layers draw. */
    static final int VANILLA_RIGHT_HEIGHT = 39;

    public int rightHeight = VANILLA_RIGHT_HEIGHT;

    public boolean isHidden() {
        return false;
    }
}
