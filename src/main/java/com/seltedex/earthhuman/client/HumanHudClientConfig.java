/*
 * Holds the client HUD settings in static fields with defaults, read from and written to a
 * properties file in the config folder. load resets every field from the file, key by key, after
 * trimming and lower-casing each value, and falls back to the default for anything missing or
 * unusable. save writes all seven keys back. The setters clamp numbers into range and turn a null
 * choice into the default, so readers always get a usable value. Changing a setting does not save
 * it; callers call save afterwards.
 */
package com.seltedex.earthhuman.client;

import com.seltedex.earthhuman.EarthHuman;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

/** Client-only HUD settings, kept in {@code config/earth_human-client.properties}. */
public final class HumanHudClientConfig {
    private static final String FILE_NAME = EarthHuman.MODID + "-client.properties";
    private static final String SHOW_VITALS_HUD = "show_vitals_hud";
    private static final String SHOW_BODY_HUD = "show_body_hud";
    private static final String SHOW_NUMERIC_VALUES = "show_numeric_values";
    private static final String BODY_HUD_SCALE = "body_hud_scale";
    private static final String BODY_HUD_OPACITY = "body_hud_opacity";
    private static final String HUD_THEME = "hud_theme";
    private static final String BODY_HUD_CORNER = "body_hud_corner";

    /**
     * Ranges for scale and opacity. Values outside are pulled to the nearest bound, and a
     * non-finite value is replaced.
     */
    private static final double DEFAULT_SCALE = 1.0;
    private static final double MIN_SCALE = 0.6;
    private static final double MAX_SCALE = 2.0;
    private static final double DEFAULT_OPACITY = 0.85;
    private static final double MIN_OPACITY = 0.1;
    private static final double MAX_OPACITY = 1.0;

    /**
     * Defaults in force until load runs; load then sets each of these again.
     */
    private static boolean showVitalsHud = true;
    private static boolean showBodyHud = true;
    private static boolean showNumericValues = true;
    private static double bodyHudScale = DEFAULT_SCALE;
    private static double bodyHudOpacity = DEFAULT_OPACITY;
    private static HudTheme hudTheme = HudTheme.CLINICAL;
    private static HudCorner bodyHudCorner = HudCorner.TOP_LEFT;

    private HumanHudClientConfig() {
    }

    /** Reads the settings file; a missing or unreadable file gives the defaults, a bad value its default. */
    public static void load() {
        Properties properties = new Properties();
        Path file = file();
        // A missing file is not an error: the empty properties leave every setting at its default.
        if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                properties.load(reader);
            } catch (IOException | IllegalArgumentException e) {
                EarthHuman.LOGGER.warn("[Earth Human] Could not read {}, using default HUD settings: {}", file, e.toString());
                // Drops any keys read before the failure, so a partly read file never mixes with
                // defaults.
                properties = new Properties();
            }
        }
        showVitalsHud = readBoolean(properties, SHOW_VITALS_HUD);
        showBodyHud = readBoolean(properties, SHOW_BODY_HUD);
        showNumericValues = readBoolean(properties, SHOW_NUMERIC_VALUES);
        bodyHudScale = readDouble(properties, BODY_HUD_SCALE, DEFAULT_SCALE, MIN_SCALE, MAX_SCALE);
        bodyHudOpacity = readDouble(properties, BODY_HUD_OPACITY, DEFAULT_OPACITY, MIN_OPACITY, MAX_OPACITY);
        // Reset first so a missing or unknown id leaves CLINICAL. The match is against the
        // lower-cased value, so High_Contrast in the file selects HIGH_CONTRAST.
        hudTheme = HudTheme.CLINICAL;
        String themeId = read(properties, HUD_THEME);
        for (HudTheme theme : HudTheme.values()) {
            if (theme.id.equals(themeId)) {
                hudTheme = theme;
            }
        }
        bodyHudCorner = HudCorner.TOP_LEFT;
        String cornerId = read(properties, BODY_HUD_CORNER);
        for (HudCorner corner : HudCorner.values()) {
            if (corner.id.equals(cornerId)) {
                bodyHudCorner = corner;
            }
        }
    }

    /** Writes the settings file, creating the config folder when needed. */
    public static void save() {
        // Stores each choice by its id, the same text load matches against.
        Properties properties = new Properties();
        properties.setProperty(SHOW_VITALS_HUD, Boolean.toString(showVitalsHud));
        properties.setProperty(SHOW_BODY_HUD, Boolean.toString(showBodyHud));
        properties.setProperty(SHOW_NUMERIC_VALUES, Boolean.toString(showNumericValues));
        properties.setProperty(BODY_HUD_SCALE, Double.toString(bodyHudScale));
        properties.setProperty(BODY_HUD_OPACITY, Double.toString(bodyHudOpacity));
        properties.setProperty(HUD_THEME, hudTheme.id);
        properties.setProperty(BODY_HUD_CORNER, bodyHudCorner.id);
        Path file = file();
        try {
            // Creates the config folder if it is absent; the writer then replaces the whole file.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                properties.store(writer, "Earth Human client HUD settings");
            }
        } catch (IOException e) {
            // A failed save is only logged; the values in memory stay as set.
            EarthHuman.LOGGER.warn("[Earth Human] Could not save {}: {}", file, e.toString());
        }
    }

    public static boolean showVitalsHud() {
        return showVitalsHud;
    }

    public static void setShowVitalsHud(boolean value) {
        showVitalsHud = value;
    }

    public static boolean showBodyHud() {
        return showBodyHud;
    }

    public static void setShowBodyHud(boolean value) {
        showBodyHud = value;
    }

    public static boolean showNumericValues() {
        return showNumericValues;
    }

    public static void setShowNumericValues(boolean value) {
        showNumericValues = value;
    }

    public static double bodyHudScale() {
        return bodyHudScale;
    }

    public static void setBodyHudScale(double value) {
        // Clamps into 0.6 to 2.0, so 3 gives 2.0. NaN or infinity keeps the current scale rather
        // than resetting it to the default.
        bodyHudScale = clamp(value, bodyHudScale, MIN_SCALE, MAX_SCALE);
    }

    public static double bodyHudOpacity() {
        return bodyHudOpacity;
    }

    public static void setBodyHudOpacity(double value) {
        // Clamps into 0.1 to 1.0. A non-finite value keeps the current opacity.
        bodyHudOpacity = clamp(value, bodyHudOpacity, MIN_OPACITY, MAX_OPACITY);
    }

    public static HudTheme hudTheme() {
        return hudTheme;
    }

    public static void setHudTheme(HudTheme theme) {
        hudTheme = theme == null ? HudTheme.CLINICAL : theme;
    }

    public static HudCorner bodyHudCorner() {
        return bodyHudCorner;
    }

    public static void setBodyHudCorner(HudCorner corner) {
        bodyHudCorner = corner == null ? HudCorner.TOP_LEFT : corner;
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    private static String read(Properties properties, String key) {
        // Trimmed and lower-cased, so " TRUE " reads as true; the result is null when the key is
        // absent.
        String value = properties.getProperty(key);
        return value == null ? null : value.trim().toLowerCase(Locale.ROOT);
    }

    /** Every switch defaults to on. */
    private static boolean readBoolean(Properties properties, String key) {
        // Only the word false turns a switch off; a missing key or other text such as no or 0
        // leaves it on.
        return !"false".equals(read(properties, key));
    }

    /**
     * Missing or unparsable text gives the fallback, and a parsed value is clamped.
     * body_hud_opacity=5 loads as 1.0 and =abc as 0.85.
     */
    private static double readDouble(Properties properties, String key, double fallback, double min, double max) {
        String value = read(properties, key);
        if (value == null) {
            return fallback;
        }
        try {
            return clamp(Double.parseDouble(value), fallback, min, max);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double clamp(double value, double fallback, double min, double max) {
        // Non-finite input returns the fallback untouched; any finite value is bounded, so 0.05
        // with bounds 0.1 to 1.0 gives 0.1.
        if (!Double.isFinite(value)) {
            return fallback;
        }
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Each theme carries 24-bit colour values for the hydration, temperature and fatigue readings.
     * Its id is what the file stores and what ends the translation key.
     */
    public enum HudTheme {
        CLINICAL("clinical", 0x55C8E8, 0x7BB69F, 0xC2B4E0),
        FIELD("field", 0x4F9FC0, 0xA8B865, 0xC9A06A),
        HIGH_CONTRAST("high_contrast", 0x00FFFF, 0x55FF55, 0xFF55FF);

        public final int hydrationColor;
        public final int temperatureColor;
        public final int fatigueColor;
        private final String id;

        HudTheme(String id, int hydrationColor, int temperatureColor, int fatigueColor) {
            this.id = id;
            this.hydrationColor = hydrationColor;
            this.temperatureColor = temperatureColor;
            this.fatigueColor = fatigueColor;
        }

        public String translationKey() {
            return "screen.earth_human.settings.theme." + id;
        }
    }

    /**
     * The corner the body HUD is anchored to. Its id is stored in the file and ends the
     * translation key.
     */
    public enum HudCorner {
        TOP_LEFT("top_left"),
        TOP_RIGHT("top_right"),
        BOTTOM_LEFT("bottom_left"),
        BOTTOM_RIGHT("bottom_right");

        private final String id;

        HudCorner(String id) {
            this.id = id;
        }

        public String translationKey() {
            return "screen.earth_human.settings.corner." + id;
        }
    }
}
