/*
 * Computes a target body temperature in °C from environmental inputs and hydration, starting at
 * 37, adding bounded offsets and clamping the result to 32–42.5.
 */
package com.seltedex.earthhuman;

public final class ThermalModel {
    private ThermalModel() {
    }

    public static double target(Inputs input, double hydration) {
        double target = 37.0;
        // Biome temperature 0.8 is neutral; 2.0 gives 1.2 × 2.4 = 2.88, capped at +1.8.
        target += HumanStatus.clamp((input.biomeTemperature() - 0.8) * 2.4, -1.8, 1.8);
        if (input.nether()) {
            target += 1.1;
        }
        if (input.wet()) {
            target -= 0.55;
        }
        if (input.night()) {
            target -= 0.12;
        }
        // Below altitude 64 warms and above cools, reaching the ±0.6 cap 200 blocks away from 64.
        target += HumanStatus.clamp((64.0 - input.altitude()) * 0.003, -0.6, 0.6);
        if (input.heatSource()) {
            target += 0.55;
        }
        if (input.coldSource()) {
            target -= 0.30;
        }
        // Low hydration only adds heat when the target is already above 37, so it never warms a
        // cold target.
        if (hydration < 15.0 && target > 37.0) {
            target += 0.35;
        }
        return HumanStatus.clamp(target, 32.0, 42.5);
    }

    public record Inputs(
            double biomeTemperature,
            boolean nether,
            boolean wet,
            boolean night,
            double altitude,
            boolean heatSource,
            boolean coldSource
    ) {
    }
}
