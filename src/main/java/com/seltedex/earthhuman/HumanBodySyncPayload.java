/*
 * Carries a snapshot of a player's body-part percentages and two injury values from server to
 * client. fromBody reads a HumanBodyStatus into the record, the codec writes the five doubles in
 * declaration order, and value maps a BodyPart back to its field. The older constructors and
 * per-limb accessors fold the four limbs into the single limbs value and set both injuries to
 * zero.
 */
package com.seltedex.earthhuman;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Synchronizes body-part health and injuries to the client.
 */
public record HumanBodySyncPayload(
        double head,
        double torso,
        double limbs,
        double legInjury,
        double rightHandInjury
) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<HumanBodySyncPayload> TYPE =
            new CustomPacketPayload.Type<>(EarthHuman.id("human_body_sync"));
    /**
     * The order of pairs here is the wire order for both encoding and decoding, so reordering or
     * inserting a field shifts every value after it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HumanBodySyncPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.DOUBLE, HumanBodySyncPayload::head,
                    ByteBufCodecs.DOUBLE, HumanBodySyncPayload::torso,
                    ByteBufCodecs.DOUBLE, HumanBodySyncPayload::limbs,
                    ByteBufCodecs.DOUBLE, HumanBodySyncPayload::legInjury,
                    ByteBufCodecs.DOUBLE, HumanBodySyncPayload::rightHandInjury,
                    HumanBodySyncPayload::new
            );

    /**
     * The three-value form leaves legInjury and rightHandInjury at 0.0.
     */
    public HumanBodySyncPayload(double head, double torso, double limbs) {
        this(head, torso, limbs, 0.0, 0.0);
    }

    /**
     * Limb percentages are averaged into the single limbs value.
     */
    @Deprecated
    public HumanBodySyncPayload(double head, double torso, double leftArm, double rightArm,
                                double leftLeg, double rightLeg) {
        // Example: arms 100 and 80 with legs 60 and 40 give (100 + 80 + 60 + 40) * 0.25 = 70.0 for
        // limbs.
        this(head, torso, (leftArm + rightArm + leftLeg + rightLeg) * 0.25, 0.0, 0.0);
    }

    /**
     * Each per-limb accessor returns the same averaged limbs value, so the four results are always
     * equal.
     */
    @Deprecated
    public double leftArm() {
        return this.limbs;
    }

    @Deprecated
    public double rightArm() {
        return this.limbs;
    }

    @Deprecated
    public double leftLeg() {
        return this.limbs;
    }

    @Deprecated
    public double rightLeg() {
        return this.limbs;
    }

    public static HumanBodySyncPayload fromBody(HumanBodyStatus body) {
        return new HumanBodySyncPayload(
                body.percent(BodyPart.HEAD),
                body.percent(BodyPart.TORSO),
                body.percent(BodyPart.LIMBS),
                body.legInjury(),
                body.rightHandInjury()
        );
    }

    /**
     * The switch expression covers every BodyPart constant with no default, so adding a constant
     * stops this from compiling until a case is added.
     */
    public double value(BodyPart part) {
        return switch (part) {
            case HEAD -> this.head;
            case TORSO -> this.torso;
            case LIMBS -> this.limbs;
        };
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
