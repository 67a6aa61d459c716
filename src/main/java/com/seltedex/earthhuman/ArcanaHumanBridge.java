/*
 * Reads Arcana levels and bonuses from the player's persistent NBT into an immutable snapshot. The
 * snapshot is turned into clamped multipliers for hydration, fatigue, recovery, temperature and
 * food exhaustion, plus an extra air amount. applyPassiveBodySupport uses the same snapshot to top
 * up air underwater and to push the food level toward a floor. Missing or negative values become
 * zero, which makes every multiplier 1 and the extra air 0.
 */
package com.seltedex.earthhuman;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodData;

/**
 * Arcana 与 Human 的软集成点。
 *
 * 从玩家持久数据读取 Arcana 写入的等级与加成。Arcana 不存在时，
 * read 返回全零实例，所有基础身体机制以完全原始的速度继续运行。
 */
public final class ArcanaHumanBridge {
    /**
     * Values are only found when the writer uses these exact prefixed keys.
     */
    private static final String PREFIX = "earth_online_arcana.";
    private static final String CULTIVATION_LEVEL = PREFIX + "cultivation_level";
    private static final String MAGIC_RESEARCH_LEVEL = PREFIX + "magic_research_level";
    private static final String BIGU_LEVEL = PREFIX + "bigu_level";
    private static final String ARCANE_BODY_WARD_LEVEL = PREFIX + "arcane_body_ward_level";
    private static final String FASTING_FOOD_BONUS = PREFIX + "fasting_food_bonus";
    private static final String BREATH_CAPACITY_BONUS = PREFIX + "breath_capacity_bonus";
    private static final String ENDURANCE_BONUS = PREFIX + "endurance_bonus";
    private static final String BODY_TEMPERING_BONUS = PREFIX + "body_tempering_bonus";

    public final int cultivationLevel;
    public final int magicResearchLevel;
    public final int biguLevel;
    public final int arcaneBodyWardLevel;
    public final double fastingFoodBonus;
    public final double breathCapacityBonus;
    public final double enduranceBonus;
    public final double bodyTemperingBonus;

    private ArcanaHumanBridge(int cultivationLevel, int magicResearchLevel, int biguLevel, int arcaneBodyWardLevel, double fastingFoodBonus, double breathCapacityBonus, double enduranceBonus, double bodyTemperingBonus) {
        this.cultivationLevel = cultivationLevel;
        this.magicResearchLevel = magicResearchLevel;
        this.biguLevel = biguLevel;
        this.arcaneBodyWardLevel = arcaneBodyWardLevel;
        this.fastingFoodBonus = fastingFoodBonus;
        this.breathCapacityBonus = breathCapacityBonus;
        this.enduranceBonus = enduranceBonus;
        this.bodyTemperingBonus = bodyTemperingBonus;
    }

    /**
     * Missing keys read as 0, and negatives are floored to 0, so every field is non-negative.
     */
    public static ArcanaHumanBridge read(ServerPlayer player) {
        CompoundTag tag = player.getPersistentData();
        return new ArcanaHumanBridge(
            Math.max(0, tag.getIntOr(CULTIVATION_LEVEL, 0)),
            Math.max(0, tag.getIntOr(MAGIC_RESEARCH_LEVEL, 0)),
            Math.max(0, tag.getIntOr(BIGU_LEVEL, 0)),
            Math.max(0, tag.getIntOr(ARCANE_BODY_WARD_LEVEL, 0)),
            positive(tag, FASTING_FOOD_BONUS),
            positive(tag, BREATH_CAPACITY_BONUS),
            positive(tag, ENDURANCE_BONUS),
            positive(tag, BODY_TEMPERING_BONUS));
    }

    public boolean hasAny() {
        return cultivationLevel > 0 || magicResearchLevel > 0 || biguLevel > 0 || arcaneBodyWardLevel > 0
            || fastingFoodBonus > 0.0D || breathCapacityBonus > 0.0D || enduranceBonus > 0.0D || bodyTemperingBonus > 0.0D;
    }

    /**
     * Each reduction is a linear sum clamped into a range. For example, cultivation 2 with bigu 1
     * gives 1 - (0.08+0.18) = 0.74.
     */
    public double hydrationLossMultiplier() {
        double reduction = 0.04D * cultivationLevel + 0.18D * biguLevel
            + 0.20D * fastingFoodBonus + 0.10D * bodyTemperingBonus;
        return clamp(1.0D - reduction, 0.30D, 1.0D);
    }

    public double fatigueGainMultiplier() {
        double reduction = 0.05D * cultivationLevel + 0.04D * magicResearchLevel
            + 0.22D * enduranceBonus + 0.16D * bodyTemperingBonus
            + 0.08D * arcaneBodyWardLevel;
        return clamp(1.0D - reduction, 0.35D, 1.0D);
    }

    /**
     * This one is a bonus rather than a reduction, kept within 1.0–1.75, so it never slows
     * recovery.
     */
    public double recoveryMultiplier() {
        double bonus = 0.04D * cultivationLevel + 0.03D * magicResearchLevel + 0.25D * enduranceBonus;
        return clamp(1.0D + bonus, 1.0D, 1.75D);
    }

    public double temperatureStressMultiplier() {
        double reduction = 0.05D * cultivationLevel + 0.06D * magicResearchLevel
            + 0.22D * bodyTemperingBonus + 0.12D * arcaneBodyWardLevel;
        return clamp(1.0D - reduction, 0.45D, 1.0D);
    }

    /**
     * This has the lowest floor, 0.15; bigu level 3 alone reduces by 0.90, and the result is
     * clamped up to 0.15.
     */
    public double foodExhaustionMultiplier() {
        double reduction = 0.08D * cultivationLevel + 0.30D * biguLevel
            + 0.35D * fastingFoodBonus + 0.12D * enduranceBonus;
        return clamp(1.0D - reduction, 0.15D, 1.0D);
    }

    /**
     * The breath bonus adds raw air units, and the total is capped at 1200 and truncated to int.
     * Cultivation 1 plus magic research 1 gives 70.
     */
    public int extraAirSupply() {
        double air = 40.0D * cultivationLevel + 30.0D * magicResearchLevel + breathCapacityBonus;
        return (int) clamp(air, 0.0D, 1_200.0D);
    }

    /**
     * 120 units of breath bonus count the same as one level.
     */
    public double adaptationScore() {
        return cultivationLevel + magicResearchLevel + biguLevel + arcaneBodyWardLevel
            + fastingFoodBonus + enduranceBonus + bodyTemperingBonus + breathCapacityBonus / 120.0D;
    }

    /** 水下按额外气量补充呼吸，并为辟谷者提供饥饿值止跌。 */
    public void applyPassiveBodySupport(ServerPlayer player) {
        if (!hasAny()) return;
        supportAir(player);
        supportFasting(player);
    }

    private void supportAir(ServerPlayer player) {
        int extraAir = extraAirSupply();
        if (extraAir <= 0 || !player.isUnderWater()) return;
        // The cap used here is the vanilla maximum plus the extra air.
        int max = player.getMaxAirSupply() + extraAir;
        // Restores 2 per call plus 1 per full 80 extra air. Extra 70 gives 2, and extra 160 gives
        // 4.
        int restoredPerSecond = 2 + Math.max(0, extraAir / 80);
        player.setAirSupply(Math.min(max, player.getAirSupply() + restoredPerSecond));
    }

    private void supportFasting(ServerPlayer player) {
        // Because && binds tighter than ||, the 200-tick check applies whenever either fasting
        // source is present. Without any fasting source, the method returns at once.
        if (biguLevel <= 0 && fastingFoodBonus <= 0.0D || player.tickCount % 200 != 0) return;
        FoodData food = player.getFoodData();
        // Each full 0.25 of fasting bonus adds 1 to the floor, capped at 19. Bigu 2 with bonus 0.5
        // gives 10+4+2 = 16.
        int floor = Math.min(19, 10 + biguLevel * 2 + (int) Math.floor(fastingFoodBonus * 4.0D));
        if (food.getFoodLevel() < floor) {
            // Adds one food point per trigger. Saturation never drops: it rises by 0.25 plus 0.25
            // per bigu level but is not pushed past 6.
            food.setFoodLevel(food.getFoodLevel() + 1);
            food.setSaturation(Math.max(food.getSaturationLevel(),
                    Math.min(6.0F, food.getSaturationLevel() + 0.25F + 0.25F * biguLevel)));
        }
    }

    private static double positive(CompoundTag tag, String key) {
        return Math.max(0.0D, tag.getDoubleOr(key, 0.0D));
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
