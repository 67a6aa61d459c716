/*
 * Advances a 0–100 air quality score by one step. Smoke and dust are reduced by the filter, while
 * underwater and nether pressure are not. With no exposure at all, the score recovers slowly.
 */
package com.seltedex.earthhuman;

/** 空气质量是无量纲环境分数：0 是危险极值，100 是无污染洁净空气。 */
public final class AirQualityModel {
    private AirQualityModel() {}

    public static double next(double current, boolean smoke, boolean dust, boolean underwater, boolean nether, double filterStrength, double lossMultiplier, double recoveryMultiplier) {
        double filter = HumanStatus.clamp(filterStrength, 0.0D, 0.95D);
        double sourcePressure = (smoke ? 0.85D : 0.0D) + (dust ? 0.55D : 0.0D);
        double environmentalPressure = (underwater ? 0.32D : 0.0D) + (nether ? 0.04D : 0.0D);
        // The filter (capped at 0.95) only scales smoke and dust. For example, smoke with filter
        // 0.5 while underwater gives 0.85*0.5+0.32 = 0.745 loss per call at loss multiplier 1.
        double exposure = sourcePressure * (1.0D - filter) + environmentalPressure;
        if (exposure > 0.0D) {
            return HumanStatus.clamp(current - exposure * Math.max(0.0D, lossMultiplier), 0.0D, 100.0D);
        }
        // Recovery happens only on calls with zero exposure, at 0.18 per call times the
        // non-negative multiplier.
        return HumanStatus.clamp(current + 0.18D * Math.max(0.0D, recoveryMultiplier), 0.0D, 100.0D);
    }

    public static String stateId(double quality) {
        if (quality < 15.0D) return "danger";
        if (quality < 35.0D) return "poor";
        if (quality < 70.0D) return "reduced";
        return "good";
    }

    public record Exposure(boolean smoke, boolean dust, boolean underwater, boolean nether) {}
}
