package com.seltedex.earthhuman;

import com.seltedex.earthhuman.example.ExampleHost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Boots the example host with the game folder in a temp dir, so no test reads or writes ./config. */
final class TestHost {
    static {
        // Runs once, on first use of TestHost; from then on every FMLPaths lookup, CONFIGDIR
        // included, resolves under the temp root.
        try {
            Path root = Files.createTempDirectory("earth-human-test");
            Files.createDirectories(root.resolve("config"));
            FMLPaths.loadAbsolutePaths(root);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private TestHost() {
    }

    /** A fresh level and logged-in player (the mod loads once per JVM), then runs the lines. */
    static ExampleHost create(List<String> out, String... lines) {
        // Every line the host tells is appended to out.
        ExampleHost host = new ExampleHost(out::add);
        run(host, lines);
        return host;
    }

    static void run(ExampleHost host, String... lines) {
        for (String line : lines) {
            host.run(line);
        }
    }

    /**
     * Substring match: true when any told line contains the fragment, wherever it appears.
     */
    static boolean told(List<String> out, String fragment) {
        return out.stream().anyMatch(line -> line.contains(fragment));
    }

    static Path configFile(String name) {
        return FMLPaths.CONFIGDIR.get().resolve(name);
    }

    /** The open screen's text, drawn as the host's "screen" line does but without saving screen.png here. */
    static List<String> screenText() {
        // Throws NullPointerException when no screen is open.
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Gui.WINDOW_WIDTH, Gui.WINDOW_HEIGHT);
        Minecraft.getInstance().gui.screen().extractRenderState(graphics, 0, 0, 0.0F);
        return graphics.texts();
    }

    /** Presses, through the host, the first widget of the open screen with exactly that label. */
    static void press(ExampleHost host, String label) {
        List<AbstractWidget> widgets = Minecraft.getInstance().gui.screen().widgets();
        for (int i = 0; i < widgets.size(); i++) {
            if (widgets.get(i).getMessage().getString().equals(label)) {
                // The host presses by position in widgets(), so when labels repeat the first match
                // wins.
                host.run("press " + i);
                return;
            }
        }
        throw new AssertionError("no widget " + label + " on the screen");
    }

    @SuppressWarnings("unchecked")
    static <T> ModConfigSpec.ConfigValue<T> configValue(String... path) {
        // The cast is unchecked, so a wrong T fails only where the value is read; orElseThrow
        // throws when no config value has exactly this path.
        return (ModConfigSpec.ConfigValue<T>) EarthHumanConfig.SPEC.getValues().stream()
                .filter(value -> value.getPath().equals(List.of(path))).findFirst().orElseThrow();
    }
}
