/*
 * Pure helpers for injury severity on a 0–1 scale: per-cause deltas from falls, cactus and
 * bare-hand mining scaled by a damage multiplier, clamped add and recover steps, and a mapping
 * from right-hand severity to a mining speed factor.
 */
package com.seltedex.earthhuman;

public final class SpecificInjuryMath {
    private static final double FALL_SEVERITY_PER_DAMAGE = 0.08D;
    private static final double CACTUS_SEVERITY_PER_DAMAGE = 0.1D;
    private static final double BARE_HAND_MINING_SEVERITY_PER_TICK = 0.002D;

    private SpecificInjuryMath() {
    }

    /**
     * A negative delta is ignored, so adding never lowers severity; the result stays within 0–1.
     */
    public static double addSeverity(double current, double delta) {
        return clamp(current + Math.max(0.0D, delta));
    }

    /**
     * A negative amount is ignored, so recovery never raises severity.
     */
    public static double recoverSeverity(double current, double amount) {
        return clamp(current - Math.max(0.0D, amount));
    }

    /**
     * Example: 10 damage at multiplier 1.5 gives 10 × 0.08 × 1.5 = 1.2, which addSeverity then
     * caps at 1. Negative damage or multiplier counts as zero.
     */
    public static double fallSeverityDelta(double finalDamage, double damageMultiplier) {
        return Math.max(0.0D, finalDamage)
                * FALL_SEVERITY_PER_DAMAGE
                * Math.max(0.0D, damageMultiplier);
    }

    public static double cactusSeverityDelta(double finalDamage, double damageMultiplier) {
        return Math.max(0.0D, finalDamage)
                * CACTUS_SEVERITY_PER_DAMAGE
                * Math.max(0.0D, damageMultiplier);
    }

    /**
     * A per-tick amount: at multiplier 1, 500 ticks add 0.002 × 500 = 1.0, full severity.
     */
    public static double bareHandMiningSeverityDelta(double damageMultiplier) {
        return BARE_HAND_MINING_SEVERITY_PER_TICK * Math.max(0.0D, damageMultiplier);
    }

    /**
     * Thresholds are inclusive and checked from the highest down: severity 0.30 gives 0.60, 0.29
     * gives 0.82, and anything under 0.10 leaves speed unchanged.
     */
    public static float rightHandMiningSpeedMultiplier(double rightHandInjury) {
        double severity = clamp(rightHandInjury);
        if (severity >= 0.75D) {
            return 0.35F;
        }
        if (severity >= 0.30D) {
            return 0.60F;
        }
        if (severity >= 0.10D) {
            return 0.82F;
        }
        return 1.0F;
    }

    private static double clamp(double value) {
        return Math.max(0.0D, Math.min(1.0D, value));
    }
}
