/*
 * Tracks per-body-part training experience and a short-term session load for one player, stored as
 * doubles in the player's persistent NBT data. Callers take a snapshot with get, change it through
 * train, adjustLoad, recoverTick and the cooldown methods, then must call save or copyTo, because
 * the object keeps no link to the player and unsaved edits are lost. Training can also add fatigue
 * to the separate survival status, which train saves and syncs on its own. Levels come from xp
 * through a square-root curve capped at 20.
 */
package com.seltedex.earthhuman;

import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class HumanTrainingStatus {
    private static final String PREFIX = "earth_human.training.";
    private static final String LAST_WARN_TIME = PREFIX + "last_warning_game_time";
    private static final String LAST_MANUAL_TIME = PREFIX + "last_manual_game_time";
    private static final String SESSION_LOAD_SUFFIX = ".session_load";
    private static final String XP_SUFFIX = ".xp";

    /**
     * Both arrays are indexed by BodyPart.ordinal(), while the NBT keys use part.id, so stored
     * values follow the id rather than enum order.
     */
    private final double[] xp = new double[BodyPart.values().length];
    private final double[] sessionLoad = new double[BodyPart.values().length];
    /**
     * Game-tick timestamps whose default of -1_000_000 lets the first cooldown check pass for any
     * cooldown up to a million ticks.
     */
    public long lastWarningGameTime;
    public long lastManualGameTime;

    private HumanTrainingStatus() {
    }

    /**
     * Builds a new snapshot on each call; missing keys read as 0, and stored values outside range
     * are clamped to 0–10000 for xp and 0–100 for load.
     */
    public static HumanTrainingStatus get(Player player) {
        CompoundTag tag = player.getPersistentData();
        HumanTrainingStatus status = new HumanTrainingStatus();
        for (BodyPart part : BodyPart.values()) {
            status.xp[part.ordinal()] = HumanStatus.clamp(
                    tag.getDoubleOr(xpKey(part), 0.0),
                    0.0,
                    10000.0
            );
            status.sessionLoad[part.ordinal()] = HumanStatus.clamp(
                    tag.getDoubleOr(loadKey(part), 0.0),
                    0.0,
                    100.0
            );
        }
        status.lastWarningGameTime = tag.getLongOr(LAST_WARN_TIME, -1_000_000L);
        status.lastManualGameTime = tag.getLongOr(LAST_MANUAL_TIME, -1_000_000L);
        return status;
    }

    /**
     * Writes every part and both timestamps, overwriting any earlier keys and clamping again
     * before storing.
     */
    public void save(Player player) {
        CompoundTag tag = player.getPersistentData();
        for (BodyPart part : BodyPart.values()) {
            tag.putDouble(xpKey(part), HumanStatus.clamp(xp(part), 0.0, 10000.0));
            tag.putDouble(loadKey(part), HumanStatus.clamp(load(part), 0.0, 100.0));
        }
        tag.putLong(LAST_WARN_TIME, lastWarningGameTime);
        tag.putLong(LAST_MANUAL_TIME, lastManualGameTime);
    }

    /**
     * Same as save; it writes into whichever player is passed, so a snapshot read from one player
     * can be written onto another.
     */
    public void copyTo(Player player) {
        save(player);
    }

    /**
     * Changes only this snapshot; nothing persists until save is called.
     */
    public void reset() {
        for (BodyPart part : BodyPart.values()) {
            xp[part.ordinal()] = 0.0;
            sessionLoad[part.ordinal()] = 0.0;
        }
        lastWarningGameTime = -1_000_000L;
        lastManualGameTime = -1_000_000L;
    }

    public double xp(BodyPart part) {
        return xp[part.ordinal()];
    }

    public double load(BodyPart part) {
        return sessionLoad[part.ordinal()];
    }

    /**
     * Level is floor(sqrt(xp / 18)), capped at 20: xp 450 gives sqrt(25) = 5, and level 20 is
     * reached at 7200 xp, so xp between 7200 and 10000 raises nothing.
     */
    public int level(BodyPart part) {
        return Math.min(20, (int) Math.floor(Math.sqrt(xp(part) / 18.0)));
    }

    /**
     * Negative xp or load gains are dropped rather than subtracted. Fatigue goes through a freshly
     * loaded HumanStatus that is saved and synced at once, whether or not this snapshot is saved
     * later; the return value is the part's new load.
     */
    public double train(ServerPlayer player, BodyPart part, double xpGain, double loadGain, double fatigueGain) {
        int index = part.ordinal();
        xp[index] = HumanStatus.clamp(xp[index] + Math.max(0.0, xpGain), 0.0, 10000.0);
        sessionLoad[index] = HumanStatus.clamp(sessionLoad[index] + Math.max(0.0, loadGain), 0.0, 100.0);
        if (fatigueGain > 0.0) {
            HumanStatus survival = HumanStatus.get(player);
            survival.fatigue = HumanStatus.clamp(survival.fatigue + fatigueGain, 0.0, 100.0);
            survival.save(player);
            HumanNetwork.sync(player, survival);
        }
        return sessionLoad[index];
    }

    /**
     * Unlike train, a negative amount is applied, so this can lower load; the result stays within
     * 0–100.
     */
    public double adjustLoad(BodyPart part, double amount) {
        int index = part.ordinal();
        sessionLoad[index] = HumanStatus.clamp(sessionLoad[index] + amount, 0.0, 100.0);
        return sessionLoad[index];
    }

    /**
     * Sleeping removes 0.85 per call and resting 0.02, so a full load of 100 clears in about 118
     * sleeping calls but 5000 resting ones; awake and active players keep their load.
     */
    public void recoverTick(Player player, boolean sleeping, boolean resting) {
        if (!sleeping && !resting) {
            return;
        }
        double decay = sleeping ? 0.85 : 0.02;
        for (BodyPart part : BodyPart.values()) {
            int index = part.ordinal();
            sessionLoad[index] = Math.max(0.0, sessionLoad[index] - decay);
        }
    }

    /**
     * Returning true also stamps the current game time, so later calls inside the cooldown return
     * false; calling it only to check still restarts the cooldown.
     */
    public boolean shouldWarn(ServerPlayer player, int cooldownTicks) {
        if (player.level().getGameTime() - lastWarningGameTime < cooldownTicks) {
            return false;
        }
        lastWarningGameTime = player.level().getGameTime();
        return true;
    }

    /**
     * Only checks; markManualExercise must be called afterwards for the cooldown to start.
     */
    public boolean canManualExercise(ServerPlayer player, int cooldownTicks) {
        return player.level().getGameTime() - lastManualGameTime >= cooldownTicks;
    }

    public void markManualExercise(ServerPlayer player) {
        lastManualGameTime = player.level().getGameTime();
    }

    /**
     * The load is rounded to the nearest whole number for display.
     */
    public Component describeLine(BodyPart part) {
        return Component.translatable("message.earth_human.training.line",
                Component.translatable(part.translationKey()),
                level(part),
                Math.round(load(part)));
    }

    /**
     * Locale.ROOT keeps the text the same whatever the server locale.
     */
    public String summary() {
        return String.format(Locale.ROOT, "head=%d torso=%d limbs=%d",
                level(BodyPart.HEAD), level(BodyPart.TORSO), level(BodyPart.LIMBS));
    }

    /**
     * Keys are PREFIX + id + suffix, one pair per part.
     */
    private static String xpKey(BodyPart part) {
        return PREFIX + part.id + XP_SUFFIX;
    }

    private static String loadKey(BodyPart part) {
        return PREFIX + part.id + SESSION_LOAD_SUFFIX;
    }
}
