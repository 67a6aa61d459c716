/*
 * Holds a player's survival values and maps them to keys in the player's persistent data. get
 * reads them back, or creates and saves defaults on first use. It clamps each number to its range
 * and falls back to older key names. save writes the values with the same ranges. The fields are
 * public and changeable, so callers edit them and then call save; nothing is stored until then.
 */
package com.seltedex.earthhuman;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public final class HumanStatus {
    private static final String PREFIX = "earth_human.";
    /**
     * save writes 1 here; absent or 0 means the player has never been saved.
     */
    private static final String INIT = PREFIX + "initialized";
    private static final String HYDRATION = PREFIX + "hydration";
    private static final String BODY_TEMP = PREFIX + "body_temperature";
    private static final String FATIGUE = PREFIX + "fatigue";
    private static final String WARN_TIME = PREFIX + "last_warning_game_time";
    private static final String EXERTION_LOAD = PREFIX + "exertion_load";
    private static final String CURRENT_ACTIVITY = PREFIX + "current_activity";
    private static final String LAST_ACTIVE_TIME = PREFIX + "last_active_game_time";
    private static final String AIR_QUALITY = PREFIX + "air_quality";
    /**
     * Legacy keys are only read and never written, so after any save the current keys take over.
     */
    private static final String LEGACY_EXERTION_LOAD = PREFIX + "movement.exertion_load";
    private static final String LEGACY_LAST_ACTIVE_TIME = PREFIX + "movement.last_active_game_time";

    public double hydration;
    public double bodyTemperature;
    public double fatigue;
    public long lastWarningGameTime;
    public double exertionLoad;
    public HumanActivityType currentActivity;
    public long lastActiveGameTime;
    public double airQuality;

    /**
     * The default lastActiveGameTime of -1000000 puts the player far outside the 900-tick window
     * of hasRecentExertion.
     */
    public HumanStatus(double hydration, double bodyTemperature, double fatigue, long lastWarningGameTime) {
        this(hydration, bodyTemperature, fatigue, lastWarningGameTime, 0.0, HumanActivityType.IDLE, -1000000L);
    }

    public HumanStatus(double hydration, double bodyTemperature, double fatigue, long lastWarningGameTime,
                       double exertionLoad, HumanActivityType currentActivity, long lastActiveGameTime) {
        this(hydration, bodyTemperature, fatigue, lastWarningGameTime, exertionLoad, currentActivity, lastActiveGameTime, 100.0);
    }

    public HumanStatus(double hydration, double bodyTemperature, double fatigue, long lastWarningGameTime,
                       double exertionLoad, HumanActivityType currentActivity, long lastActiveGameTime,
                       double airQuality) {
        this.hydration = hydration;
        this.bodyTemperature = bodyTemperature;
        this.fatigue = fatigue;
        this.lastWarningGameTime = lastWarningGameTime;
        this.exertionLoad = exertionLoad;
        // A null activity becomes IDLE, so networkId and id can be read without a null check.
        this.currentActivity = currentActivity == null ? HumanActivityType.IDLE : currentActivity;
        this.lastActiveGameTime = lastActiveGameTime;
        this.airQuality = airQuality;
    }

    public static HumanStatus get(Player player) {
        CompoundTag data = player.getPersistentData();
        // A missing INIT reads as 0, which starts a fresh status.
        if (data.getIntOr(INIT, 0) == 0) {
            HumanStatus fresh = new HumanStatus(100.0, 37.0, 0.0, 0L);
            fresh.save(player);
            return fresh;
        }

        // Falls back to the older movement-prefixed keys when the current ones are absent
        return new HumanStatus(
                clamp(data.getDoubleOr(HYDRATION, 100.0), 0.0, 100.0),
                clamp(data.getDoubleOr(BODY_TEMP, 37.0), 32.0, 42.5),
                clamp(data.getDoubleOr(FATIGUE, 0.0), 0.0, 100.0),
                data.getLongOr(WARN_TIME, -1000000L),
                clamp(data.getDoubleOr(EXERTION_LOAD, data.getDoubleOr(LEGACY_EXERTION_LOAD, 0.0)), 0.0, 100.0),
                HumanActivityType.byId(data.getStringOr(CURRENT_ACTIVITY, HumanActivityType.IDLE.id)),
                data.getLongOr(LAST_ACTIVE_TIME, data.getLongOr(LEGACY_LAST_ACTIVE_TIME, -1000000L)),
                clamp(data.getDoubleOr(AIR_QUALITY, 100.0), 0.0, 100.0));
    }

    /**
     * Clamps on write too: hydration, fatigue, exertion and air stay in 0 to 100, and body
     * temperature in 32 to 42.5. Example: fatigue 104 is stored as 100, but the field keeps 104
     * until the next get.
     */
    public void save(Player player) {
        CompoundTag data = player.getPersistentData();
        data.putInt(INIT, 1);
        data.putDouble(HYDRATION, clamp(hydration, 0.0, 100.0));
        data.putDouble(BODY_TEMP, clamp(bodyTemperature, 32.0, 42.5));
        data.putDouble(FATIGUE, clamp(fatigue, 0.0, 100.0));
        // Time values are stored unclamped.
        data.putLong(WARN_TIME, lastWarningGameTime);
        data.putDouble(EXERTION_LOAD, clamp(exertionLoad, 0.0, 100.0));
        data.putString(CURRENT_ACTIVITY, currentActivity == null ? HumanActivityType.IDLE.id : currentActivity.id);
        data.putLong(LAST_ACTIVE_TIME, lastActiveGameTime);
        data.putDouble(AIR_QUALITY, clamp(airQuality, 0.0, 100.0));
    }

    public void copyTo(Player player) {
        this.save(player);
    }

    /**
     * Changes only the fields; the caller must call save to store them.
     */
    public void reset() {
        hydration = 100.0;
        bodyTemperature = 37.0;
        fatigue = 0.0;
        lastWarningGameTime = -1000000L;
        exertionLoad = 0.0;
        currentActivity = HumanActivityType.IDLE;
        lastActiveGameTime = -1000000L;
        airQuality = 100.0;
    }

    public boolean hasRecentExertion(long gameTime) {
        // Example: exertion 10, last active at tick 1000, now 1800 gives 800 < 900, so true; at
        // 1900 it is false.
        return exertionLoad > 18.0 || gameTime - lastActiveGameTime < 900L;
    }

    public static double clamp(final double value, final double min, final double max) {
        // NaN passes through unchanged, because Math.min and Math.max both return NaN for a NaN
        // input.
        return Math.max(min, Math.min(max, value));
    }
}
