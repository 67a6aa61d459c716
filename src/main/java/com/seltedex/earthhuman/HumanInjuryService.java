/*
 * Turns damage and bare-hand mining into specific injuries on a HumanBodyStatus. Both entry points
 * pick a cause and pass it with bodyDamageMultiplier to CoreInjuryPolicy.evaluate. applyOutcome
 * then applies the leg, right-hand and limb parts of the outcome. Bare-hand mining keeps the game
 * tick of its last roll in the player's persistent data.
 */
package com.seltedex.earthhuman;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;

public final class HumanInjuryService {
    private static final String LAST_BARE_HAND_MINING_TICK = "earth_human.movement.last_bare_hand_mining_tick";

    private HumanInjuryService() {
    }

    /**
     * Rejects null arguments and non-finite or non-positive damage, and returns true only if the
     * outcome changed the body.
     */
    public static boolean applyCoreDamage(ServerPlayer player, HumanBodyStatus body, DamageSource source, float finalDamage) {
        if (player == null || body == null || source == null || !Float.isFinite(finalDamage) || finalDamage <= 0.0F) {
            return false;
        }
        CoreInjuryPolicy.Cause cause = classifyCoreCause(player, source);
        return applyOutcome(player, body, CoreInjuryPolicy.evaluate(cause, finalDamage, EarthHumanConfig.bodyDamageMultiplier()));
    }

    public static boolean applyBareHandHardMining(ServerPlayer player, HumanBodyStatus body) {
        // Only an empty main hand counts as bare-hand mining.
        if (player == null || body == null || !player.getMainHandItem().isEmpty()) {
            return false;
        }
        long now = player.level().getGameTime();
        CompoundTag data = player.getPersistentData();
        // At most one injury roll per game tick
        if (data.getLongOr(LAST_BARE_HAND_MINING_TICK, Long.MIN_VALUE) == now) {
            return false;
        }
        // Stored before evaluating, so a second call in the same tick returns false even when the
        // first changed nothing.
        data.putLong(LAST_BARE_HAND_MINING_TICK, now);
        // Mining has no damage amount, so 0.0 is passed and the cause alone decides the outcome.
        return applyOutcome(player, body, CoreInjuryPolicy.evaluate(
                CoreInjuryPolicy.Cause.BARE_HAND_HARD_MINING,
                0.0,
                EarthHumanConfig.bodyDamageMultiplier()));
    }

    public static float rightHandMiningSpeedMultiplier(HumanBodyStatus body) {
        // With no body, 1.0 leaves mining speed unchanged.
        return body == null ? 1.0F : SpecificInjuryMath.rightHandMiningSpeedMultiplier(body.rightHandInjury());
    }

    private static CoreInjuryPolicy.Cause classifyCoreCause(ServerPlayer player, DamageSource source) {
        // Fall is tested first; cactus damage taken while holding an item falls through to NONE.
        if (DamageProfile.classify(source) == DamageProfile.FALL) {
            return CoreInjuryPolicy.Cause.FALL;
        }
        if (source.is(DamageTypes.CACTUS) && player.getMainHandItem().isEmpty()) {
            return CoreInjuryPolicy.Cause.BARE_HAND_CACTUS;
        }
        return CoreInjuryPolicy.Cause.NONE;
    }

    private static boolean applyOutcome(ServerPlayer player, HumanBodyStatus body, CoreInjuryPolicy.Outcome outcome) {
        if (outcome == null || !outcome.changed()) {
            return false;
        }
        boolean changed = false;
        // A change counts only above 0.0001, so tiny changes raise no warning. The warning gets
        // the value before and after.
        if (outcome.legSeverity() > 0.0) {
            double before = body.legInjury();
            boolean injuryChanged = body.damageLegInjury(outcome.legSeverity()) > 0.0001;
            if (injuryChanged) {
                body.warnSpecificInjury(player, "leg", before, body.legInjury());
                changed = true;
            }
        }
        if (outcome.rightHandSeverity() > 0.0) {
            double before = body.rightHandInjury();
            boolean injuryChanged = body.damageRightHandInjury(outcome.rightHandSeverity()) > 0.0001;
            if (injuryChanged) {
                body.warnSpecificInjury(player, "right_hand", before, body.rightHandInjury());
                changed = true;
            }
        }
        if (outcome.limbIntegrityDamage() > 0.0) {
            // Limb damage can set changed but sends no warning.
            changed |= body.damage(BodyPart.LIMBS, outcome.limbIntegrityDamage()) > 0.0001;
        }
        return changed;
    }
}
