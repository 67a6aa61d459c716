/*
 * Turns exercise actions and passive use into training progress, per-part load, fatigue and muscle
 * strain for a server player. apply checks config, game mode and a manual cooldown, then trains
 * each body part of the action and keeps the highest load returned. It then changes fatigue, saves
 * status, adds strain, saves training, syncs the client and reports the result. applyPassiveUse
 * trains one part with no cooldown and raises strain itself, while recover hands one recovery tick
 * to the training status. Every entry point reads its status objects from the player and writes
 * them back before returning.
 */
package com.seltedex.earthhuman;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

public final class HumanExercise {
    /**
     * Minimum gap passed to canManualExercise; 32 ticks is 1.6 seconds at the usual 20 ticks per
     * second.
     */
    private static final int MANUAL_COOLDOWN_TICKS = 32;
    /**
     * Load at or above 72 gives strain at amplifier 0, and at or above 90 (the next constant)
     * gives amplifier 1.
     */
    private static final double STRAIN_LOAD_THRESHOLD = 72.0;
    private static final double SEVERE_STRAIN_LOAD_THRESHOLD = 90.0;

    private HumanExercise() {
    }

    /**
     * Returns true only when the action ran. Disabled training sends a message, creative or
     * spectator mode returns silently, and a call inside the cooldown is refused with a message.
     */
    public static boolean apply(ServerPlayer player, ExerciseAction action, boolean fromEquipment) {
        if (!EarthHumanConfig.trainingEnabled()) {
            player.sendSystemMessage(Component.translatable("message.earth_human.training.disabled"));
            return false;
        }
        if (player.isCreative() || player.isSpectator()) {
            return false;
        }

        HumanTrainingStatus training = HumanTrainingStatus.get(player);
        if (!training.canManualExercise(player, MANUAL_COOLDOWN_TICKS)) {
            player.sendSystemMessage(Component.translatable("message.earth_human.training.too_fast"));
            return false;
        }
        // Recorded only after the check passes, so the next call within 32 ticks is refused.
        training.markManualExercise(player);

        // Starting at zero means an action with no parts reports a load of 0 and never reaches the
        // strain step.
        double worstLoad = 0.0;
        for (BodyPart part : action.parts) {
            double gainMultiplier = EarthHumanConfig.trainingGainMultiplier();
            // The gain multiplier scales both values; Math.max lets a negative loadGain add no
            // load here. Example: xpGain 4, loadGain 10, multiplier 1.5 gives 6 xp and 15 load.
            double load = training.train(player, part, action.xpGain * gainMultiplier,
                    Math.max(0.0, action.loadGain) * gainMultiplier, 0.0);
            // Recovery actions lower the load instead of adding to it
            if (action.loadGain < 0.0) {
                // The return of adjustLoad replaces load, so worstLoad tracks the value left after
                // recovery.
                load = training.adjustLoad(part, action.loadGain * EarthHumanConfig.recoveryMultiplier());
            }
            worstLoad = Math.max(worstLoad, load);
        }

        HumanStatus status = HumanStatus.get(player);
        if (EarthHumanConfig.fatigueEnabled()) {
            // Gains use fatigueGainMultiplier and reductions use recoveryMultiplier. Example:
            // fatigue 95 plus a gain of 8 at multiplier 1 clamps to 100.
            double fatigueDelta = action.fatigueGain >= 0.0
                    ? action.fatigueGain * EarthHumanConfig.fatigueGainMultiplier()
                    : action.fatigueGain * EarthHumanConfig.recoveryMultiplier();
            status.fatigue = HumanStatus.clamp(status.fatigue + fatigueDelta, 0.0, 100.0);
        }
        // Saved even when fatigue is disabled, so the stored values stay in their clamped ranges.
        status.save(player);
        // Only actions that add load can strain; a recovery action never does, even if load stays
        // high.
        if (action.loadGain > 0.0) {
            applyStrainIfNeeded(player, training, action, worstLoad);
        }
        // Saved after the strain step, so anything that step records on the training object is
        // kept.
        training.save(player);
        HumanNetwork.sync(player, status);
        // Arguments are the action name, the worst load rounded and the fatigue rounded.
        player.sendSystemMessage(Component.translatable(
                fromEquipment ? "message.earth_human.training.used_equipment" : "message.earth_human.training.did_action",
                action.displayName(),
                Math.round(worstLoad),
                Math.round(status.fatigue)));
        return true;
    }

    /**
     * loadGain is not clamped here, so a negative value goes straight to train as a reduction.
     */
    public static void applyPassiveUse(ServerPlayer player, BodyPart part, double xpGain, double loadGain) {
        if (!EarthHumanConfig.trainingEnabled() || player.isCreative() || player.isSpectator()) {
            return;
        }
        HumanTrainingStatus training = HumanTrainingStatus.get(player);
        double gainMultiplier = EarthHumanConfig.trainingGainMultiplier();
        double load = training.train(player, part, xpGain * gainMultiplier, loadGain * gainMultiplier, 0.0);
        // The severe case is tested first. Unlike apply, the effect here is also gated by
        // shouldWarn with a 240-tick interval, so the effect is not given on every call.
        if (load >= SEVERE_STRAIN_LOAD_THRESHOLD && training.shouldWarn(player, 240)) {
            player.addEffect(new MobEffectInstance(EarthHumanEffects.MUSCLE_STRAIN, 800, 1, true, false, true));
            player.sendSystemMessage(Component.translatable("message.earth_human.training.strain", Component.translatable(part.translationKey())));
        } else if (load >= STRAIN_LOAD_THRESHOLD && training.shouldWarn(player, 240)) {
            player.addEffect(new MobEffectInstance(EarthHumanEffects.MUSCLE_STRAIN, 500, 0, true, false, true));
            player.sendSystemMessage(Component.translatable("message.earth_human.training.overload", Component.translatable(part.translationKey())));
        }
        training.save(player);
    }

    public static void recover(ServerPlayer player, boolean sleeping, boolean resting) {
        if (!EarthHumanConfig.trainingEnabled()) {
            return;
        }
        HumanTrainingStatus training = HumanTrainingStatus.get(player);
        training.recoverTick(player, sleeping, resting);
        training.save(player);
    }

    /**
     * Joins the action ids in enum order with ", " and returns an empty string when there are
     * none.
     */
    public static String actionList() {
        StringBuilder builder = new StringBuilder();
        for (ExerciseAction action : ExerciseAction.values()) {
            if (!builder.isEmpty()) {
                builder.append(", ");
            }
            builder.append(action.id);
        }
        return builder.toString();
    }

    /**
     * Reached only when worstLoad is at least 72, which needs at least one part, so parts[0]
     * exists.
     */
    private static void applyStrainIfNeeded(ServerPlayer player, HumanTrainingStatus training, ExerciseAction action, double worstLoad) {
        if (worstLoad < STRAIN_LOAD_THRESHOLD) {
            return;
        }
        int amplifier = worstLoad >= SEVERE_STRAIN_LOAD_THRESHOLD ? 1 : 0;
        // Example: amplifier 0 gives 1 × 20 × 45 = 900 ticks, and amplifier 1 gives 1800.
        int duration = (amplifier + 1) * 20 * 45;
        player.addEffect(new MobEffectInstance(EarthHumanEffects.MUSCLE_STRAIN, duration, amplifier, true, false, true));
        // The effect is applied every time, but the message is limited to once per 80 ticks.
        if (training.shouldWarn(player, 80)) {
            BodyPart part = action.parts[0];
            player.sendSystemMessage(Component.translatable("message.earth_human.training.strain", Component.translatable(part.translationKey())));
        }
    }

    public static Component availableActionsText() {
        // Locale.ROOT keeps lower-casing the same under every default locale.
        return Component.literal(actionList().toLowerCase(Locale.ROOT));
    }
}
