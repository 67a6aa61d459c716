/*
 * Maps an impact point to a body part from its height ratio and its sideways offset in the
 * player's facing frame.
 */
package com.seltedex.earthhuman;

/**
 * 根据命中高度和玩家自身朝向识别部位。
 */
public final class BodyHitResolver {
    private BodyHitResolver() {}

    /** 得到命中点相对玩家前方的本地 right 轴坐标；负值在玩家左侧。 */
    public static double localRightOffset(double relativeX, double relativeZ, float yRot) {
        double yaw = Math.toRadians(yRot);
        // Projects the offset onto the player's right axis derived from yRot; at yRot 0 the result
        // is -relativeX.
        return relativeX * -Math.cos(yaw) + relativeZ * -Math.sin(yaw);
    }

    public static BodyPart sidePart(double localRightOffset, BodyPart left, BodyPart right) {
        return localRightOffset < 0.0D ? left : right;
    }

    /** 高处为头部，低处或偏离中线为四肢，其余为躯干。 */
    public static BodyPart fromImpactPoint(double verticalRatio, double localRightOffset) {
        if (verticalRatio >= 0.78D) return BodyPart.HEAD;
        if (verticalRatio < 0.42D || Math.abs(localRightOffset) > 0.28D) return BodyPart.LIMBS;
        return BodyPart.TORSO;
    }
}
