/*
 * Holds the gameplay preset and health bridge mode enums, each looked up by a string id. Ids are
 * matched after trimming and lowercasing with Locale.ROOT. isValid uses the same normalization as
 * byId, so a value that passes config validation always resolves to the intended constant. Unknown
 * ids fall back to STANDARD for presets and VANILLA_COMPATIBLE for bridge modes.
 */
package com.seltedex.earthhuman;

import java.util.Locale;

public final class EarthHumanRules {
    private EarthHumanRules() {
    }

    public enum GameplayPreset {
        /**
         * Factor columns in constructor order: hydrationLoss, fatigueGain, recovery,
         * temperatureRate, bodyDamage, bodySpread, healing, trainingGain. Casual, for example,
         * slows hydration loss to 0.55 and speeds healing to 1.25.
         */
        CASUAL("casual", 0.55D, 0.65D, 1.25D, 0.65D, 0.75D,
                0.55D, 1.25D, 1.15D),
        STANDARD("standard", 1.0D, 1.0D, 1.0D, 1.0D, 1.0D,
                1.0D, 1.0D, 1.0D),
        REALISTIC("realistic", 1.30D, 1.25D, 0.90D, 1.20D, 1.15D,
                1.20D, 0.90D, 1.0D),
        /**
         * All factors are 1.0, so under custom only the fine-tuning multipliers in the config
         * decide each rate.
         */
        CUSTOM("custom", 1.0D, 1.0D, 1.0D, 1.0D, 1.0D,
                1.0D, 1.0D, 1.0D);

        public final String id;
        /**
         * Package-private so EarthHumanConfig can read the factors directly without exposing them
         * outside the package.
         */
        final double hydrationLoss;
        final double fatigueGain;
        final double recovery;
        final double temperatureRate;
        final double bodyDamage;
        final double bodySpread;
        final double healing;
        final double trainingGain;

        GameplayPreset(
                String id,
                double hydrationLoss,
                double fatigueGain,
                double recovery,
                double temperatureRate,
                double bodyDamage,
                double bodySpread,
                double healing,
                double trainingGain
        ) {
            this.id = id;
            this.hydrationLoss = hydrationLoss;
            this.fatigueGain = fatigueGain;
            this.recovery = recovery;
            this.temperatureRate = temperatureRate;
            this.bodyDamage = bodyDamage;
            this.bodySpread = bodySpread;
            this.healing = healing;
            this.trainingGain = trainingGain;
        }

        /**
         * Example: " Realistic " normalizes to "realistic" and returns REALISTIC. Null normalizes
         * to "" and falls through to STANDARD.
         */
        public static GameplayPreset byId(String value) {
            String normalized = normalize(value);
            for (GameplayPreset preset : values()) {
                if (preset.id.equals(normalized)) {
                    return preset;
                }
            }
            return STANDARD;
        }

        public static boolean isValid(String value) {
            String normalized = normalize(value);
            for (GameplayPreset preset : values()) {
                if (preset.id.equals(normalized)) {
                    return true;
                }
            }
            return false;
        }
    }

    public enum HealthBridgeMode {
        VANILLA_COMPATIBLE("vanilla_compatible"),
        HEAD_BAR("head_bar"),
        OVERLAY_ONLY("overlay_only");

        public final String id;

        HealthBridgeMode(String id) {
            this.id = id;
        }

        public static HealthBridgeMode byId(String value) {
            String normalized = normalize(value);
            for (HealthBridgeMode mode : values()) {
                if (mode.id.equals(normalized)) {
                    return mode;
                }
            }
            // This fallback differs from the config default of "overlay_only". An unknown id never
            // resolves to OVERLAY_ONLY.
            return VANILLA_COMPATIBLE;
        }

        public static boolean isValid(String value) {
            String normalized = normalize(value);
            for (HealthBridgeMode mode : values()) {
                if (mode.id.equals(normalized)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Locale.ROOT keeps lowercasing independent of the JVM's default locale, so ids match the same
     * way on every system.
     */
    private static String normalize(String value) {
        return value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
    }
}
