// Stand-in for Minecraft's in-game GUI (no registry serves Minecraft): the open screen, the HUD and its layers.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.gui.GuiLayer;

public final class Gui {
    /** The scaled window size screens are laid out in. */
    public static final int WINDOW_WIDTH = 427;
    public static final int WINDOW_HEIGHT = 240;

    public final Hud hud = new Hud();
    /** The HUD layers in drawing order, as registered through RegisterGuiLayersEvent. */
    public final List<Layer> layers = new ArrayList<>();
    private Screen screen;

    /** Opens a screen (laid out at the window size), or closes the open one with null. */
    public void setScreen(Screen screen) {
        // The old screen gets no removed() call and no screen event fires, unlike Minecraft's
        // setScreen.
        this.screen = screen;
        if (screen != null) {
            screen.init(WINDOW_WIDTH, WINDOW_HEIGHT);
        }
    }

    public Screen screen() {
        return screen;
    }

    /** One HUD frame: the vanilla right-side bars are taken as already drawn, then every layer in order. */
    public void renderHud(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        hud.rightHeight = Hud.VANILLA_RIGHT_HEIGHT;
        for (Layer layer : List.copyOf(layers)) {
            layer.layer().render(guiGraphics, deltaTracker);
        }
    }

    public record Layer(Identifier id, GuiLayer layer) {
    }
}
