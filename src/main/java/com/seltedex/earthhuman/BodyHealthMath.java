/*
 * Pure arithmetic for body-part health. It moves a value to a new maximum while keeping its
 * fraction, maps vanilla damage onto a part, and spends a heal pool on one part.
 */
package com.seltedex.earthhuman;

/** 纯数学部位血量迁移，不依赖 Minecraft 运行时。 */
public final class BodyHealthMath {
    private BodyHealthMath() {}

    public static double migratePreservingRatio(double oldValue, double oldMaximum, double newMaximum) {
        // Flooring the maximum at 0.1 avoids division by zero. For example, 3 of 6 moved to
        // maximum 8 gives 4.
        double ratio = clamp(oldValue / Math.max(0.1D, oldMaximum), 0.0D, 1.0D);
        return Math.max(0.0D, newMaximum) * ratio;
    }

    /** 生命上限变化时保持部位损伤率。 */
    public static double rescalePreservingRatio(double value, double oldMaximum, double newMaximum) {
        return migratePreservingRatio(value, oldMaximum, newMaximum);
    }

    /**
     * 保留最终原版伤害对原版生命上限的比例，再映射到部位上限并乘以倍率。
     */
    public static double compatiblePartDamage(double finalVanillaDamage, double partMaximum, double vanillaMaximum, double multiplier) {
        // 4 damage against vanilla maximum 20, on a head of maximum 5 with multiplier 1, gives
        // 1.0.
        double vanillaRatio = Math.max(0.0D, finalVanillaDamage) / Math.max(1.0D, vanillaMaximum);
        return Math.max(0.0D, partMaximum) * vanillaRatio * Math.max(0.0D, multiplier);
    }

    /**
     * Returns the new health and the unspent pool so callers can chain parts. Health 2 of 5 with 4
     * available gives health 5 and remaining 1.
     */
    public static HealingStep applyHealing(double health, double maximum, double available) {
        double clampedHealth = clamp(health, 0.0D, Math.max(0.0D, maximum));
        double remaining = Math.max(0.0D, available);
        double used = Math.min(Math.max(0.0D, maximum - clampedHealth), remaining);
        return new HealingStep(clampedHealth + used, remaining - used);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    public record HealingStep(double health, double remaining) {}
}
