// Stand-in for Minecraft's Minecraft (no registry serves Minecraft): the one client, with its player, game mode,
// GUI and font; the host clicks and presses escape through it.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** Set by the host when the player joins; null before. */
    public LocalPlayer player;
    /** Set by the host when the player joins; null before. */
    public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    public final Gui gui = new Gui();

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** A left click at a point of the open screen: the screen event first, then the screen unless it was canceled. */
    public void clickScreen(double x, double y) {
        Screen screen = gui.screen();
        if (screen == null) {
            return;
        }
        ScreenEvent.MouseButtonPressed.Pre event =
                NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, x, y, 0));
        if (!event.isCanceled()) {
            screen.mouseClicked(x, y, 0);
        }
    }

    public void pressEscape() {
        Screen screen = gui.screen();
        if (screen != null) {
            // Escape always closes here; Minecraft's screen closes only when shouldCloseOnEsc
            // allows.
            screen.onClose();
        }
    }
}
