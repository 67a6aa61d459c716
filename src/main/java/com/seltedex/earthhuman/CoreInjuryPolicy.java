/*
 * Turns a cause and its final damage into leg, right-hand and limb-integrity severity. Damage and
 * multiplier are floored at zero first.
 */
package com.seltedex.earthhuman;

/** 把跌落、徒手碰仙人掌和徒手挖硬方块换算为专项伤势。 */
public final class CoreInjuryPolicy {
    private CoreInjuryPolicy() {}

    public static Outcome evaluate(Cause cause, double finalDamage, double multiplier) {
        if (cause == null) return Outcome.NONE;
        double damage = Math.max(0.0D, finalDamage);
        double scale = Math.max(0.0D, multiplier);
        return switch (cause) {
            case NONE -> Outcome.NONE;
            // A fall also deals limb damage of 18% of the damage; 5 damage at scale 1 gives 0.9.
            case FALL -> new Outcome(SpecificInjuryMath.fallSeverityDelta(damage, scale), 0.0D, damage * 0.18D * scale);
            case BARE_HAND_CACTUS -> new Outcome(0.0D, SpecificInjuryMath.cactusSeverityDelta(damage, scale), damage * 0.04D * scale);
            // Bare-hand mining ignores damage and depends on the scale alone.
            case BARE_HAND_HARD_MINING -> new Outcome(0.0D, SpecificInjuryMath.bareHandMiningSeverityDelta(scale), 0.0D);
        };
    }

    public enum Cause { NONE, FALL, BARE_HAND_CACTUS, BARE_HAND_HARD_MINING }

    public record Outcome(double legSeverity, double rightHandSeverity, double limbIntegrityDamage) {
        private static final Outcome NONE = new Outcome(0.0D, 0.0D, 0.0D);
        /**
         * Values at or below 0.0001 count as no change.
         */
        public boolean changed() { return legSeverity > 0.0001D || rightHandSeverity > 0.0001D || limbIntegrityDamage > 0.0001D; }
    }
}
