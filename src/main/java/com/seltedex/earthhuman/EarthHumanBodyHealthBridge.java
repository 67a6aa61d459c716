/*
 * Deprecated facade that maps legacy health bridge modes onto BodyHealthBridgeApi under a fixed
 * owner name.
 */
package com.seltedex.earthhuman;

import com.seltedex.earthhuman.api.BodyHealthBridgeApi;

/**
 * 旧生命对等入口，将模式映射到公开的 BodyHealthBridgeApi。
 */
@Deprecated
public final class EarthHumanBodyHealthBridge {
    private static final String LEGACY_OWNER = "earth_human_legacy_bridge";

    private EarthHumanBodyHealthBridge() {}

    public static void activate(EarthHumanRules.HealthBridgeMode requestedMode) {
        // Null defaults to HEAD_BAR, and the mode crosses between the two enums by id, so their
        // ids must match.
        EarthHumanRules.HealthBridgeMode requested = requestedMode == null ? EarthHumanRules.HealthBridgeMode.HEAD_BAR : requestedMode;
        BodyHealthBridgeApi.configure(LEGACY_OWNER, BodyHealthBridgeApi.Mode.byId(requested.id));
    }

    public static void deactivate() {
        BodyHealthBridgeApi.deactivate(LEGACY_OWNER);
    }

    /**
     * Unlike configure and deactivate, this queries the API without an owner.
     */
    public static boolean active() {
        return BodyHealthBridgeApi.active();
    }

    public static EarthHumanRules.HealthBridgeMode mode() {
        return EarthHumanRules.HealthBridgeMode.byId(BodyHealthBridgeApi.mode().id());
    }
}
