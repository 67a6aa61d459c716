/*
 * Draws the body figure to the left of the player's inventory panel and tests clicks against the
 * same rectangle, so the clickable area always matches what is drawn. Other container screens are
 * ignored by both.
 */
package com.seltedex.earthhuman.client;

import com.seltedex.earthhuman.HumanBodySyncPayload;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;

/** The body silhouette beside the player's inventory panel; clicking it opens the body tab. */
final class InventoryBodySummary {
    private static final double SCALE = 1.0;
    private static final double OPACITY = 0.95;
    private static final int GAP = 8;
    private static final int TOP_OFFSET = 8;

    private InventoryBodySummary() {
    }

    static void render(ContainerScreenEvent.Render.Foreground event, HumanBodySyncPayload body) {
        if (!(event.getContainerScreen() instanceof InventoryScreen screen)) {
            return;
        }
        BodyHudRenderer.Placement placement = placement(screen);
        // The foreground renders from the panel's corner; the placement is in screen coordinates like the click.
        BodyHudRenderer.draw(event.getGuiGraphics(), body, placement.x() - screen.getGuiLeft(),
                placement.y() - screen.getGuiTop(), SCALE, OPACITY);
    }

    /**
     * The test is in screen coordinates, the same as the placement, so no panel offset is needed
     * here.
     */
    static boolean hitTest(Screen screen, double mouseX, double mouseY) {
        return screen instanceof InventoryScreen inventory && placement(inventory).contains(mouseX, mouseY);
    }

    /**
     * The rectangle sits 8 to the left of the panel and 8 below its top. A panel at left 100, top
     * 50 with a figure 40 wide gives x 52 and y 58.
     */
    private static BodyHudRenderer.Placement placement(AbstractContainerScreen screen) {
        int width = BodyHudRenderer.width(SCALE);
        int height = BodyHudRenderer.height(SCALE);
        return new BodyHudRenderer.Placement(screen.getGuiLeft() - width - GAP, screen.getGuiTop() + TOP_OFFSET,
                width, height);
    }
}
