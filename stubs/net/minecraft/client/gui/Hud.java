// Stand-in for Minecraft's HUD state (no registry serves Minecraft): hidden or not, and how far the right-side
// status bars reach up from the bottom.
package net.minecraft.client.gui;

public final class Hud {
    /** What the vanilla right-side status bars (food, air) take before the mod's layers draw. */
    static final int VANILLA_RIGHT_HEIGHT = 39;

    public int rightHeight = VANILLA_RIGHT_HEIGHT;
    private boolean hidden;

    public boolean isHidden() {
        return hidden;
    }

    /** For the host: the HUD hidden (F1) or shown. */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
