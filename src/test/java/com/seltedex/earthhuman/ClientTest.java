/*
 * Client-side tests drive a scripted host through commands, then inspect what the GUI draws and
 * which screen is open. The hud helper renders the in-game overlay into a new offscreen buffer the
 * size of the window, and drawn reads one pixel's alpha to tell whether anything was painted
 * there. Tests change HUD settings through HumanHudClientConfig and the settings tab, so an
 * after-each hook deletes the client properties file and reloads the config before the next test.
 * Output lines from the host collect in the out list, tagged by channel such as [chat].
 */
package com.seltedex.earthhuman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltedex.earthhuman.client.EarthHumanSettingsScreen;
import com.seltedex.earthhuman.client.EarthHumanStatusScreen;
import com.seltedex.earthhuman.client.HumanHudClientConfig;
import com.seltedex.earthhuman.example.ExampleHost;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientTest {
    /**
     * JUnit's default per-method lifecycle gives each test its own list, so lines from one test
     * never reach another.
     */
    private final List<String> out = new ArrayList<>();

    @AfterEach
    void restoreHudSettings() throws Exception {
        // Removes whatever a test saved, for example when closing the settings tab, then reloads
        // so the in-memory HUD settings no longer carry that test's changes.
        Files.deleteIfExists(TestHost.configFile("earth_human-client.properties"));
        HumanHudClientConfig.load();
    }

    private static Screen screen() {
        return Minecraft.getInstance().gui.screen();
    }

    private static GuiGraphicsExtractor hud() {
        // A new buffer for each call, so a check sees only the frame just rendered and nothing
        // left from an earlier one.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Gui.WINDOW_WIDTH, Gui.WINDOW_HEIGHT);
        Minecraft.getInstance().gui.renderHud(graphics, DeltaTracker.ONE);
        return graphics;
    }

    private static boolean drawn(GuiGraphicsExtractor graphics, int x, int y) {
        // Shifting the ARGB value right by 24 leaves only the alpha byte; any nonzero alpha counts
        // as painted, whatever its colour.
        return (graphics.image().getRGB(x, y) >>> 24) != 0;
    }

    // Job 32
    @Test
    void hudDrawsVitalsAboveTheFoodBarAndTheBodyInItsCorner() {
        ExampleHost host = TestHost.create(out, "op 2", "/eh set hydration 40");
        GuiGraphicsExtractor graphics = hud();
        // With numeric values shown, each label carries its value: hydration is the 40 just set,
        // and the other vitals are at their starting values.
        assertEquals(List.of("H2O 40", "Temp 37.0", "Tired 0", "Air 100"), graphics.texts());
        // The right column rises by 14 from the food bar's 39, which is one row of vitals stacked
        // above it.
        assertEquals(39 + 14, Minecraft.getInstance().gui.hud.rightHeight, "one row above the food bar");
        // Pixel (6, 6) lies inside the silhouette in its default top-left corner.
        assertTrue(drawn(graphics, 6, 6), "body silhouette top left");
        HumanHudClientConfig.setBodyHudCorner(HumanHudClientConfig.HudCorner.BOTTOM_RIGHT);
        HumanHudClientConfig.setShowNumericValues(false);
        graphics = hud();
        assertEquals(List.of("H2O", "Temp", "Tired", "Air"), graphics.texts());
        assertFalse(drawn(graphics, 6, 6));
        // Width minus 7 and height minus 7 is the seventh pixel from the right and bottom edges,
        // mirroring the (6, 6) probe at the top left.
        assertTrue(drawn(graphics, Gui.WINDOW_WIDTH - 7, Gui.WINDOW_HEIGHT - 7), "bottom right");
        host.run("player creative on");
        graphics = hud();
        // Creative mode hides both the vitals text and the silhouette.
        assertTrue(graphics.texts().isEmpty());
        assertFalse(drawn(graphics, Gui.WINDOW_WIDTH - 7, Gui.WINDOW_HEIGHT - 7), "hidden in creative");
    }

    // Job 33
    @Test
    void statusScreenShowsTabsSendsCareAndSavesSettings() throws Exception {
        ExampleHost host = TestHost.create(out, "op 2", "/eh set hydration 30", "give filled_canteen", "/eh");
        // /eh opens the status screen on its first tab, whose advice follows from hydration 30.
        assertTrue(TestHost.screenText().contains("You are thirsty. Drink water or use a canteen."));
        TestHost.press(host, "Body");
        assertTrue(TestHost.screenText().contains("Right hand condition"));
        TestHost.press(host, "Care");
        // The Care tab's drink row shows its duration only because a filled canteen is in the
        // inventory.
        assertTrue(TestHost.screenText().contains("Drink (1.6 s)"), "the row finds the canteen");
        TestHost.press(host, "Start");
        // One tick lets the server handle the care request and send back its chat line and care
        // state.
        host.run("tick 1");
        assertTrue(out.contains("[chat] Started Drink with Filled Canteen (1.6 s)."), "request sent");
        assertTrue(TestHost.screenText().stream().anyMatch(line -> line.startsWith("Drink in progress")));
        TestHost.press(host, "Settings");
        // Pressing the checked toggle turns the vitals HUD off, and pressing the theme button
        // moves it from Clinical to the next theme, which the saved file records as field.
        TestHost.press(host, "[x] Vitals HUD");
        TestHost.press(host, "Theme: Clinical");
        // Closing the screen writes the settings to the properties file that the after-each hook
        // deletes.
        host.run("escape");
        String saved = Files.readString(TestHost.configFile("earth_human-client.properties"));
        assertTrue(saved.contains("show_vitals_hud=false") && saved.contains("hud_theme=field"), saved);
    }

    // Job 34
    @Test
    void guideTurnsItsSixPagesAndOpensTheStatusScreen() {
        ExampleHost host = TestHost.create(out, "give field_health_note", "hand field_health_note", "use");
        assertTrue(TestHost.screenText().contains("1 / 6"));
        TestHost.press(host, "Previous");
        // Previous on page 1 wraps round to the last page.
        assertTrue(TestHost.screenText().contains("6 / 6"), "wraps round");
        assertTrue(TestHost.screenText().contains("Compatibility"));
        // Two Next presses go from 6 to 1 to 2, so Next wraps as well.
        TestHost.press(host, "Next");
        TestHost.press(host, "Next");
        assertTrue(TestHost.screenText().contains("2 / 6"));
        // Kept so the check after escape can compare against this same guide screen.
        Screen guide = screen();
        TestHost.press(host, "Open status panel");
        assertInstanceOf(EarthHumanStatusScreen.class, screen());
        host.run("escape");
        assertEquals(guide, screen(), "back to the guide");
    }

    // Job 35
    @Test
    void inventoryBodySummaryOpensTheBodyTab() {
        ExampleHost host = TestHost.create(out, "inventory", "click 30 30");
        // (30, 30) misses the body summary, so the inventory stays open.
        assertInstanceOf(InventoryScreen.class, screen(), "a click elsewhere does nothing");
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Gui.WINDOW_WIDTH, Gui.WINDOW_HEIGHT);
        // Renders the inventory with the mouse at (0, 0) to confirm the silhouette covers the
        // pixel the next click targets.
        screen().extractRenderState(graphics, 0, 0, 0.0F);
        assertTrue(drawn(graphics, 98, 75), "the silhouette stands where it is clicked");
        host.run("click 98 75");
        assertInstanceOf(EarthHumanStatusScreen.class, screen());
        // The four tab buttons come first among the widgets and the current tab's button is
        // inactive; index 1 is the body tab.
        assertFalse(screen().widgets().get(1).active, "on the body tab");
    }

    // Job 36
    @Test
    void modListConfigButtonOpensTheSettingsTab() {
        TestHost.create(out, "modconfig");
        assertInstanceOf(EarthHumanSettingsScreen.class, screen());
        // Widget 3 is the settings tab button; widget 4, the first after the tabs, is the vitals
        // HUD toggle, which reads checked after the config reload.
        assertFalse(screen().widgets().get(3).active, "on the settings tab");
        assertEquals("[x] Vitals HUD", screen().widgets().get(4).getMessage().getString());
    }
}
