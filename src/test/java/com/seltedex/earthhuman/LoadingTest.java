/*
 * Loading tests run the mod through TestHost, where create builds an ExampleHost, runs the given
 * script lines in order and appends tagged output such as "[chat]" or "[tab]" lines to the list
 * passed in. Assertions then check the game registries, the player's persistent data and the text
 * the client HUD draws. hudText renders the HUD into an off-screen GuiGraphicsExtractor and
 * returns the drawn strings, so a HUD check only passes once server state has reached the client.
 * The last test gathers every line from a long, broad script and rejects any untranslated key or
 * unfilled format placeholder.
 */
package com.seltedex.earthhuman;

import static com.seltedex.earthhuman.TestHost.create;
import static com.seltedex.earthhuman.TestHost.run;
import static com.seltedex.earthhuman.TestHost.screenText;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltedex.earthhuman.example.ExampleHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * Keeps only registry ids in the mod's namespace and returns their paths, so the count below
     * and the tooltip loop cover this mod's items and nothing from vanilla.
     */
    private static List<String> earthHumanItems() {
        return BuiltInRegistries.ITEM.keySet().stream()
                .filter(id -> id.namespace().equals(EarthHuman.MODID)).map(Identifier::path).toList();
    }

    private static List<String> hudText() {
        // The canvas has the GUI window's size, and DeltaTracker.ONE gives a constant frame delta,
        // so the drawn text does not depend on timing.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Gui.WINDOW_WIDTH, Gui.WINDOW_HEIGHT);
        Minecraft.getInstance().gui.renderHud(graphics, DeltaTracker.ONE);
        return graphics.texts();
    }

    // Job 1
    @Test
    void modRegistersEffectItemsTabCommandsAndHudLayer() {
        List<String> out = new ArrayList<>();
        // The "tab" command prints the creative tab as "[tab] " lines: first a header naming the
        // tab and its icon, then one line per item.
        create(out, "tab", "/earthhuman help");
        assertNotNull(BuiltInRegistries.MOB_EFFECT.getValue(EarthHuman.id("muscle_strain")), "muscle strain effect");
        assertEquals(25, earthHumanItems().size(), "items EarthHumanItems registers");
        List<String> tab = out.stream().filter(line -> line.startsWith("[tab] ")).toList();
        assertEquals("[tab] Earth Human, icon 1 earth_human:filled_canteen", tab.get(0));
        // 26 is the header plus the 25 registered items, so each item appears in the tab exactly
        // once.
        assertEquals(26, tab.size(), "the tab lists every item");
        assertTrue(tab.contains("[tab] 1 earth_human:filled_canteen Filled Canteen"));
        // This help line appears after running /earthhuman, which shows the long root is
        // registered alongside /eh.
        assertTrue(out.contains("[chat] Earth Human commands (/earthhuman or /eh):"), "long command root");
        assertTrue(Minecraft.getInstance().gui.layers.stream().anyMatch(l -> l.id().equals(EarthHuman.id("body_status"))));
    }

    // Job 2
    @Test
    void loginInitialisesSavesSyncsAndGreets() {
        List<String> out = new ArrayList<>();
        // The first player sets hydration to 40 and the HUD must show it. out is then cleared, so
        // the second create's login messages are checked on their own.
        create(out, "op 2", "/eh set hydration 40");
        assertTrue(hudText().contains("H2O 40"));
        out.clear();
        ExampleHost host = create(out);
        assertEquals(List.of("[chat] Earth Human is active: mind your water, temperature, fatigue and air.",
                "[chat] Type /eh to open the status panel, or /eh help for commands."), out);
        CompoundTag data = host.player().getPersistentData();
        assertTrue(data.contains("earth_human.activity.stats.initialized"), "activity tracker");
        assertTrue(data.contains("earth_human.initialized") && data.contains("earth_human.body.initialized"), "saved");
        // The HUD must read 100, not the earlier 40, so it reflects the new player's starting
        // state.
        assertTrue(hudText().contains("H2O 100"), "the new player's state reached the client");
    }

    // The player is never shown a raw translation key or an unfilled placeholder.
    @Test
    void noRawKeyOrUnfilledPlaceholderInABroadRun() {
        List<String> out = new ArrayList<>();
        // The script covers low vitals, injuries, ticks, sleep and use of each mod item, so status
        // reports, warnings and item messages each get printed. "set body wing 1" names an unknown
        // part on purpose.
        ExampleHost host = create(out, "op 2", "/eh status text", "/eh body", "/eh training", "/eh exercise",
                "/eh exercise push_up", "/eh exercise squat", "/eh help", "/eh drink", "/eh settings",
                "/eh set body wing 1", "console /eh", "/eh set hydration 10", "/eh set air_quality 20",
                "nbt earth_online_arcana.cultivation_level 2", "/eh status text", "hurt fall 9", "hand empty",
                "hurt cactus 9", "/eh body", "tick 600", "/eh care bandage", "give filled_canteen",
                "/eh care hydrate", "/eh care hydrate", "tick 40", "world time 6000", "sleep", "tick 100",
                "give dust_mask", "hand dust_mask", "use", "give simple_thermometer", "hand simple_thermometer",
                "use", "give basic_first_aid_kit", "hand basic_first_aid_kit", "use", "give training_mat",
                "hand training_mat", "use");
        // Asks for the tooltip of each registered mod item so that its text is checked as well.
        for (String item : earthHumanItems()) {
            host.run("tooltip " + item);
        }
        run(host, "/eh", "/eh settings");
        out.addAll(screenText());
        // Presses each status-screen tab in turn and captures the screen's text after every press.
        for (String tab : List.of("Overview", "Body", "Care")) {
            TestHost.press(host, tab);
            out.addAll(screenText());
        }
        run(host, "escape", "give field_health_note", "hand field_health_note", "use");
        // Captures the note's current page, then presses Next, six times over.
        for (int page = 0; page < 6; page++) {
            out.addAll(screenText());
            TestHost.press(host, "Next");
        }
        out.addAll(hudText());
        for (String line : out) {
            // A leftover "earth_human." means a raw translation key was shown. "%s", "%1$s" or
            // "%%" means a format string was shown unfilled.
            assertFalse(line.contains("earth_human.") || line.contains("%s") || line.contains("%1$s") || line.contains("%%"), line);
            // Any error line fails the test unless it is one of the two errors the script provokes
            // on purpose.
            assertFalse(line.startsWith("[error] ") && !line.contains("Unknown body part") && !line.contains("Only players"), line);
        }
    }
}
