/*
 * Defines the mod's server config as a NeoForge spec with four sections (gameplay, systems,
 * multipliers, respawn), all built once in the static initializer. The static getters read the
 * live config values, so they depend on SPEC having been registered and loaded. Most multiplier
 * getters multiply the selected preset's factor by the user's fine-tuning value. The air quality
 * and respawn values are returned as stored. The effective health bridge mode comes from
 * BodyHealthBridgeApi, while the stored string is only exposed through configuredHealthBridgeMode.
 */
package com.seltedex.earthhuman;

import com.seltedex.earthhuman.api.BodyHealthBridgeApi;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class EarthHumanConfig {
    /**
     * Assigned last in the static block, after each push has its matching pop, so the built spec
     * holds all four sections.
     */
    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.ConfigValue<String> GAMEPLAY_PRESET;
    private static final ModConfigSpec.ConfigValue<String> HEALTH_BRIDGE_MODE;

    private static final ModConfigSpec.BooleanValue ENABLE_BODY_HEALTH;
    private static final ModConfigSpec.BooleanValue ENABLE_BODY_EFFECTS;
    private static final ModConfigSpec.BooleanValue ENABLE_HYDRATION;
    private static final ModConfigSpec.BooleanValue ENABLE_TEMPERATURE;
    private static final ModConfigSpec.BooleanValue ENABLE_FATIGUE;
    private static final ModConfigSpec.BooleanValue ENABLE_TRAINING;
    private static final ModConfigSpec.BooleanValue ENABLE_AIR_QUALITY;

    private static final ModConfigSpec.DoubleValue HYDRATION_LOSS_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue FATIGUE_GAIN_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue RECOVERY_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue TEMPERATURE_RATE_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue BODY_DAMAGE_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue BODY_SPREAD_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue HEALING_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue TRAINING_GAIN_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue AIR_QUALITY_LOSS_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue AIR_QUALITY_RECOVERY_MULTIPLIER;
    private static final ModConfigSpec.DoubleValue RESPAWN_HEAD_MINIMUM_RATIO;
    private static final ModConfigSpec.DoubleValue RESPAWN_OTHER_MINIMUM_RATIO;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.comment("Core gameplay mode and compatibility behavior.").push("gameplay");
        // The validator accepts any casing and surrounding whitespace that GameplayPreset.isValid
        // normalizes away. A rejected value falls back to the "standard" default.
        GAMEPLAY_PRESET = builder.comment("Base tuning preset: casual, standard, realistic, or custom.")
                .define("preset", "standard", EarthHumanConfig::isPresetValue);
        // Stored and validated, but healthBridgeMode() does not read it. Only
        // configuredHealthBridgeMode() returns this value.
        HEALTH_BRIDGE_MODE = builder.comment(
                        "Legacy health bridge setting. The standalone core always keeps vanilla health authoritative.",
                        "Install Earth Human: Body Health to activate vanilla_compatible or head_bar.",
                        "overlay_only is the safe core-only mode."
                )
                .define("health_bridge_mode", "overlay_only", EarthHumanConfig::isBridgeModeValue);
        builder.pop();

        builder.comment("Independent server-authoritative system switches.").push("systems");
        ENABLE_BODY_HEALTH = builder.define("body_health", true);
        ENABLE_BODY_EFFECTS = builder.define("body_functional_effects", true);
        ENABLE_HYDRATION = builder.define("hydration", true);
        ENABLE_TEMPERATURE = builder.define("temperature", true);
        ENABLE_FATIGUE = builder.define("fatigue", true);
        ENABLE_TRAINING = builder.define("training", true);
        ENABLE_AIR_QUALITY = builder.define("air_quality", true);
        builder.pop();

        // Every value here goes through range(), so each one is limited to 0.0–10.0 and defaults
        // to 1.0.
        builder.comment("Fine tuning. Preset multipliers are applied before these values.").push("multipliers");
        HYDRATION_LOSS_MULTIPLIER = range(builder, "hydration_loss", 1.0);
        FATIGUE_GAIN_MULTIPLIER = range(builder, "fatigue_gain", 1.0);
        RECOVERY_MULTIPLIER = range(builder, "recovery", 1.0);
        TEMPERATURE_RATE_MULTIPLIER = range(builder, "temperature_rate", 1.0);
        BODY_DAMAGE_MULTIPLIER = range(builder, "body_damage", 1.0);
        BODY_SPREAD_MULTIPLIER = range(builder, "body_spread", 1.0);
        HEALING_MULTIPLIER = range(builder, "healing", 1.0);
        TRAINING_GAIN_MULTIPLIER = range(builder, "training_gain", 1.0);
        AIR_QUALITY_LOSS_MULTIPLIER = range(builder, "air_quality_loss", 1.0);
        AIR_QUALITY_RECOVERY_MULTIPLIER = range(builder, "air_quality_recovery", 1.0);
        builder.pop();

        builder.comment("Minimum health restored on death without wiping long-term injuries.").push("respawn");
        // Both ratios are limited to 0.0–1.0.
        RESPAWN_HEAD_MINIMUM_RATIO = builder.defineInRange("head_minimum_ratio", 0.35D, 0.0D, 1.0D);
        RESPAWN_OTHER_MINIMUM_RATIO = builder.defineInRange("other_parts_minimum_ratio", 0.15D, 0.0D, 1.0D);
        builder.pop();

        SPEC = builder.build();
    }

    private EarthHumanConfig() {
    }

    /**
     * An id that matches no preset resolves to STANDARD rather than failing.
     */
    public static EarthHumanRules.GameplayPreset preset() {
        return EarthHumanRules.GameplayPreset.byId(GAMEPLAY_PRESET.get());
    }

    /**
     * Maps the bridge API's reported mode id back to the enum. An id that matches nothing resolves
     * to VANILLA_COMPATIBLE.
     */
    public static EarthHumanRules.HealthBridgeMode healthBridgeMode() {
        return EarthHumanRules.HealthBridgeMode.byId(
                BodyHealthBridgeApi.mode().id()
        );
    }

    public static EarthHumanRules.HealthBridgeMode configuredHealthBridgeMode() {
        return EarthHumanRules.HealthBridgeMode.byId(HEALTH_BRIDGE_MODE.get());
    }

    public static boolean bodyHealthEnabled() {
        return ENABLE_BODY_HEALTH.get();
    }

    /**
     * Functional effects need both switches on. Turning off body_health disables effects even when
     * body_functional_effects is true.
     */
    public static boolean bodyEffectsEnabled() {
        return bodyHealthEnabled() && ENABLE_BODY_EFFECTS.get();
    }

    public static boolean hydrationEnabled() {
        return ENABLE_HYDRATION.get();
    }

    public static boolean temperatureEnabled() {
        return ENABLE_TEMPERATURE.get();
    }

    public static boolean fatigueEnabled() {
        return ENABLE_FATIGUE.get();
    }

    public static boolean trainingEnabled() {
        return ENABLE_TRAINING.get();
    }

    public static boolean airQualityEnabled() {
        return ENABLE_AIR_QUALITY.get();
    }

    /**
     * Preset factor times fine-tuning value. For example, realistic (1.30) with hydration_loss 1.5
     * gives 1.95, and custom (1.0) with the same setting gives 1.5.
     */
    public static double hydrationLossMultiplier() {
        return preset().hydrationLoss * HYDRATION_LOSS_MULTIPLIER.get();
    }

    public static double fatigueGainMultiplier() {
        return preset().fatigueGain * FATIGUE_GAIN_MULTIPLIER.get();
    }

    public static double recoveryMultiplier() {
        return preset().recovery * RECOVERY_MULTIPLIER.get();
    }

    public static double temperatureRateMultiplier() {
        return preset().temperatureRate * TEMPERATURE_RATE_MULTIPLIER.get();
    }

    public static double bodyDamageMultiplier() {
        return preset().bodyDamage * BODY_DAMAGE_MULTIPLIER.get();
    }

    public static double bodySpreadMultiplier() {
        return preset().bodySpread * BODY_SPREAD_MULTIPLIER.get();
    }

    public static double healingMultiplier() {
        return preset().healing * HEALING_MULTIPLIER.get();
    }

    public static double trainingGainMultiplier() {
        return preset().trainingGain * TRAINING_GAIN_MULTIPLIER.get();
    }

    /**
     * No preset factor applies here. GameplayPreset has no air quality column, so only the
     * configured value counts.
     */
    public static double airQualityLossMultiplier() {
        return AIR_QUALITY_LOSS_MULTIPLIER.get();
    }

    public static double airQualityRecoveryMultiplier() {
        return AIR_QUALITY_RECOVERY_MULTIPLIER.get();
    }

    public static double respawnHeadMinimumRatio() {
        return RESPAWN_HEAD_MINIMUM_RATIO.get();
    }

    public static double respawnOtherMinimumRatio() {
        return RESPAWN_OTHER_MINIMUM_RATIO.get();
    }

    /**
     * Shared bounds for every multiplier. A value of 0.0 is allowed and zeroes out the matching
     * rate.
     */
    private static ModConfigSpec.DoubleValue range(
            ModConfigSpec.Builder builder,
            String key,
            double defaultValue
    ) {
        return builder.defineInRange(key, defaultValue, 0.0D, 10.0D);
    }

    /**
     * The instanceof check rejects non-string values, such as a number typed into the file, before
     * the preset lookup runs.
     */
    private static boolean isPresetValue(Object value) {
        return value instanceof String text && EarthHumanRules.GameplayPreset.isValid(text);
    }

    private static boolean isBridgeModeValue(Object value) {
        return value instanceof String text && EarthHumanRules.HealthBridgeMode.isValid(text);
    }
}
