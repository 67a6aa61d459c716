/*
 * Three combat parts whose maximum health sums to 20. Every separate arm or leg name resolves to
 * LIMBS.
 */
package com.seltedex.earthhuman;

import java.util.Locale;

/** 头、躯干、笼统四肢三个战斗部位。 */
public enum BodyPart {
    HEAD("head", 5.0D),
    TORSO("torso", 7.0D),
    LIMBS("limbs", 8.0D);

    public final String id;
    public final double maxHealth;

    BodyPart(String id, double maxHealth) {
        this.id = id;
        this.maxHealth = maxHealth;
    }

    public String translationKey() {
        return "bodypart.earth_human." + id;
    }

    public boolean isLimb() {
        return this == LIMBS;
    }

    /**
     * isLimb, isLeg and isArm all return true only for LIMBS, since arms and legs share one part.
     */
    public boolean isLeg() {
        return this == LIMBS;
    }

    public boolean isArm() {
        return this == LIMBS;
    }

    /**
     * Case-insensitive. Limb aliases are checked first, then id or enum name; null or unknown
     * input returns null.
     */
    public static BodyPart byId(String value) {
        if (value == null) return null;
        String normalized = value.toLowerCase(Locale.ROOT);
        if (normalized.equals("limb") || normalized.equals("limbs")
            || normalized.equals("arms") || normalized.equals("legs")
            || normalized.equals("left_arm") || normalized.equals("right_arm")
            || normalized.equals("left_leg") || normalized.equals("right_leg")) return LIMBS;
        for (BodyPart part : values()) if (part.id.equals(normalized) || part.name().toLowerCase(Locale.ROOT).equals(normalized)) return part;
        return null;
    }

    /** 旧肢体名的兼容别名。 */
    @Deprecated
    public static final BodyPart LEFT_ARM = LIMBS;

    /**
     * This and the other aliases are the same instance as LIMBS, so comparing against any of them
     * matches LIMBS.
     */
    @Deprecated
    public static final BodyPart RIGHT_ARM = LIMBS;

    @Deprecated
    public static final BodyPart LEFT_LEG = LIMBS;

    @Deprecated
    public static final BodyPart RIGHT_LEG = LIMBS;
}
