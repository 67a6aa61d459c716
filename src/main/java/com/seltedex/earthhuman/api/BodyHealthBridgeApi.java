package com.seltedex.earthhuman.api;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Public switch through which an integration (such as Earth Human: Body Health) turns on a health bridge.
 *
 * <p>Integrations claim the bridge under their own owner id and release it again; the newest claim still
 * held decides the mode. While no claim is held the standalone core keeps vanilla health authoritative
 * ({@link Mode#OVERLAY_ONLY}).</p>
 */
public final class BodyHealthBridgeApi {
    /**
     * Insertion order is claim order. The last entry is the newest claim.
     */
    private static final Map<String, Mode> CLAIMS = new LinkedHashMap<>();

    private BodyHealthBridgeApi() {
    }

    /**
     * @param owner the integration's own id
     * @param mode the bridge mode it asks for
     */
    public static synchronized void configure(String owner, Mode mode) {
        // The remove comes first so that a repeated claim moves to the newest position. A bare put
        // would keep the owner's old place.
        CLAIMS.remove(owner);
        CLAIMS.put(owner, mode);
    }

    /** @param owner the integration's own id, whose claim is released */
    public static synchronized void deactivate(String owner) {
        CLAIMS.remove(owner);
    }

    /** @return the mode of the newest claim still held, {@link Mode#OVERLAY_ONLY} when none is */
    public static synchronized Mode mode() {
        Mode mode = Mode.OVERLAY_ONLY;
        // The last value wins, which is the newest claim.
        for (Mode claimed : CLAIMS.values()) {
            mode = claimed;
        }
        return mode;
    }

    /** @return true while the deciding mode routes vanilla health through the body parts */
    public static boolean active() {
        return mode() != Mode.OVERLAY_ONLY;
    }

    public enum Mode {
        VANILLA_COMPATIBLE("vanilla_compatible"),
        HEAD_BAR("head_bar"),
        OVERLAY_ONLY("overlay_only");

        private final String id;

        Mode(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        /** @return the mode with that id; an unknown id gives the safe {@link #OVERLAY_ONLY} */
        public static Mode byId(String value) {
            // Null or blank gives OVERLAY_ONLY. Case and surrounding spaces are ignored, so "
            // HEAD_BAR " gives HEAD_BAR.
            String normalized = value == null ? "" : value.trim().toLowerCase(Locale.ROOT);
            for (Mode mode : values()) {
                if (mode.id.equals(normalized)) {
                    return mode;
                }
            }
            return OVERLAY_ONLY;
        }
    }
}
