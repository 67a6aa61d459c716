package com.seltedex.earthhuman.api;

import com.seltedex.earthhuman.BodyPart;
import com.seltedex.earthhuman.EarthHumanConfig;
import com.seltedex.earthhuman.HumanActivityType;
import com.seltedex.earthhuman.HumanBodyStatus;
import com.seltedex.earthhuman.HumanExercise;
import com.seltedex.earthhuman.HumanNetwork;
import com.seltedex.earthhuman.HumanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;

/**
 * Compact gameplay API for integrations.
 *
 * <p>This facade is intentionally small: callers can read a player's current
 * human status and apply safe recovery/activity feedback without touching
 * Earth Human networking, saved data, or UI classes directly.</p>
 */
public final class EarthHumanApi {
    /** ABI version for the public EarthHumanApi facade and nested records. */
    public static final int API_VERSION = 1;

    private EarthHumanApi() {
    }

    /**
     * @return the ABI version for this public API facade
     */
    public static int apiVersion() {
        // The value comes from EarthHumanApiContract, so changing only this class's API_VERSION
        // field does not change what callers see.
        return EarthHumanApiContract.apiVersion();
    }

    /**
     * Captures the current human simulation state.
     *
     * @param player target player
     * @return immutable snapshot of core Earth Human values
     */
    public static HumanSnapshot snapshot(ServerPlayer player) {
        Objects.requireNonNull(player, "player");
        HumanStatus status = HumanStatus.get(player);
        HumanBodyStatus body = HumanBodyStatus.get(player);
        // Body integrity is the plain mean of percent() over every BodyPart, so parts reading 90,
        // 60 and 30 report 60.
        double bodyIntegrity = 0.0;
        for (BodyPart part : BodyPart.values()) {
            bodyIntegrity += body.percent(part);
        }
        // A null current activity is reported as "idle" so the record never carries a null id.
        return new HumanSnapshot(
                status.hydration,
                status.bodyTemperature,
                status.fatigue,
                status.exertionLoad,
                status.currentActivity == null ? "idle" : status.currentActivity.id,
                body.percent(BodyPart.HEAD),
                bodyIntegrity / BodyPart.values().length
        );
    }

    /**
     * Applies external rest/recovery feedback to Earth Human state.
     *
     * @param player target player
     * @param fatigueReduction desired fatigue reduction
     * @param bodyHealPerPart desired health restored to each targeted part before config scaling
     * @param bodyPartIds body-part ids to receive healing; none are healed when empty
     * @return result describing the actual state change
     */
    public static RecoveryResult recover(ServerPlayer player, double fatigueReduction, double bodyHealPerPart, String... bodyPartIds) {
        Objects.requireNonNull(player, "player");
        HumanStatus status = HumanStatus.get(player);
        HumanBodyStatus body = HumanBodyStatus.get(player);
        double fatigueBefore = status.fatigue;
        // NaN, infinite, zero or negative reductions are ignored, so the call can never raise
        // fatigue. The result stays within 0 to 100.
        if (Double.isFinite(fatigueReduction) && fatigueReduction > 0.0) {
            status.fatigue = HumanStatus.clamp(status.fatigue - fatigueReduction, 0.0, 100.0);
        }

        double healed = 0.0;
        // Non-finite or negative heal amounts become 0 and skip healing entirely. Otherwise the
        // amount is scaled by config, so 4 per part with a multiplier of 1.5 heals 6 per part.
        double configuredHeal = Double.isFinite(bodyHealPerPart) ? Math.max(0.0, bodyHealPerPart) * EarthHumanConfig.healingMultiplier() : 0.0;
        if (configuredHeal > 0.0) {
            // Duplicate ids heal a part only once, because the resolver removes repeats.
            for (BodyPart part : resolveBodyParts(bodyPartIds)) {
                // Healing is measured as the real before/after difference, so a part already near
                // its cap adds only what it actually gained.
                double before = body.health(part);
                body.healPart(player, part, configuredHeal);
                healed += body.health(part) - before;
            }
        }

        // Both stores are saved before the sync, so the client never sees values that were not
        // persisted.
        status.save(player);
        body.save(player);
        HumanNetwork.sync(player, status);
        // This reports the clamped change, not the request. Fatigue 10 with a reduction of 25
        // reports 10.
        return new RecoveryResult(fatigueBefore - status.fatigue, healed);
    }

    /**
     * Feeds an external activity into Earth Human's load/fatigue system.
     *
     * @param player target player
     * @param activityId Earth Human activity id
     * @param distanceBlocks movement/work distance represented by the activity
     * @param loadGain load gained before config scaling
     * @param bodyPartIds body-part ids that should receive passive training progress
     * @return result describing accepted activity handling
     */
    public static ActivityResult applyActivity(ServerPlayer player, String activityId, double distanceBlocks, double loadGain, String... bodyPartIds) {
        Objects.requireNonNull(player, "player");
        EarthHumanApiContract.ActivityInput input = EarthHumanApiContract.normalizeActivity(activityId, distanceBlocks, loadGain);
        // Rejected input returns before any state is read or written, so nothing is saved or
        // synced.
        if (input == null) {
            return ActivityResult.rejected();
        }
        HumanStatus status = HumanStatus.get(player);
        double oldLoad = status.exertionLoad;
        double oldFatigue = status.fatigue;
        // The current activity is replaced even when the normalized load gain is 0.
        status.currentActivity = input.activity();
        // Load gain is already capped at 50 before the config multiplier is applied. The total is
        // clamped to 0 to 100.
        status.exertionLoad = HumanStatus.clamp(status.exertionLoad + input.loadGain() * EarthHumanConfig.fatigueGainMultiplier(), 0.0, 100.0);
        if (EarthHumanConfig.fatigueEnabled()) {
            // Fatigue grows by 35% of the scaled load. A load gain of 20 with a multiplier of 1
            // adds 20 load and 7 fatigue.
            status.fatigue = HumanStatus.clamp(status.fatigue + input.loadGain() * 0.35 * EarthHumanConfig.fatigueGainMultiplier(), 0.0, 100.0);
        }
        status.lastActiveGameTime = player.level().getGameTime();
        // Distance is capped at 10,000 blocks, so training distance is at most 100. For example,
        // 500 blocks gives 5, and passive use then receives 0.1 and 0.2.
        double trainingDistance = input.distanceBlocks() * 0.01;
        for (BodyPart part : resolveBodyParts(bodyPartIds)) {
            HumanExercise.applyPassiveUse(player, part, trainingDistance * 0.02, trainingDistance * 0.04);
        }
        status.save(player);
        HumanNetwork.sync(player, status);
        // The deltas are measured after clamping, so they can be smaller than requested near 0 or
        // 100.
        return new ActivityResult(true, input.activity(), status.exertionLoad - oldLoad, status.fatigue - oldFatigue, trainingDistance);
    }

    /**
     * @param player target player
     * @return current air quality value
     */
    public static double airQuality(ServerPlayer player) {
        Objects.requireNonNull(player, "player");
        return HumanStatus.get(player).airQuality;
    }

    /**
     * Captures per-part body data for integrations that need more than the compact vitals snapshot.
     *
     * @param player target player
     * @return immutable detailed human/body snapshot
     */
    public static DetailedSnapshot detailedSnapshot(ServerPlayer player) {
        Objects.requireNonNull(player, "player");
        HumanBodyStatus body = HumanBodyStatus.get(player);
        List<PartSnapshot> parts = new ArrayList<>();
        for (BodyPart part : BodyPart.values()) {
            parts.add(new PartSnapshot(
                    part.id,
                    body.health(part),
                    body.maxHealth(part),
                    body.percent(part)
            ));
        }
        // List.copyOf keeps the returned part list unmodifiable. Vitals are re-read through
        // snapshot().
        return new DetailedSnapshot(snapshot(player), HumanStatus.get(player).airQuality, List.copyOf(parts));
    }

    static List<BodyPart> resolveBodyParts(String... bodyPartIds) {
        return EarthHumanApiContract.resolveBodyParts(bodyPartIds);
    }

    /**
     * Compact immutable view of Earth Human's core player state.
     */
    public record HumanSnapshot(
            double hydration,
            double bodyTemperature,
            double fatigue,
            double exertionLoad,
            String currentActivity,
            double headIntegrity,
            double bodyIntegrity
    ) {
    }

    /** Result returned by {@link #recover(ServerPlayer, double, double, String...)}. */
    public record RecoveryResult(double fatigueReduced, double bodyHealed) {
        /** @return true when any recovered value moved above tiny floating-point noise */
        public boolean changed() {
            // Changes of 0.01 or less count as unchanged.
            return fatigueReduced > 0.01 || bodyHealed > 0.01;
        }
    }

    /** Result returned by {@link #applyActivity(ServerPlayer, String, double, double, String...)}. */
    public record ActivityResult(boolean accepted, HumanActivityType activity, double loadAdded, double fatigueAdded, double trainingDistance) {
        /** @return an activity result for rejected external input */
        public static ActivityResult rejected() {
            // A rejected result reports IDLE and zero deltas, never the requested activity.
            return new ActivityResult(false, HumanActivityType.IDLE, 0.0, 0.0, 0.0);
        }
    }

    /** Immutable detailed view including per-part body health. */
    public record DetailedSnapshot(HumanSnapshot vitals, double airQuality, List<PartSnapshot> bodyParts) {
    }

    /** Immutable health snapshot for one logical body part. */
    public record PartSnapshot(String id, double health, double maxHealth, double integrity) {
    }
}
