package com.seltedex.earthhuman.api;

import com.seltedex.earthhuman.BodyPart;
import com.seltedex.earthhuman.HumanActivityType;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Pure validation helpers for {@link EarthHumanApi}, kept separate so the public facade stays integration-oriented. */
public final class EarthHumanApiContract {
    /** Version of the external Earth Human API contract. */
    public static final int API_VERSION = 1;

    private EarthHumanApiContract() {
    }

    /** @return the external API version */
    public static int apiVersion() {
        return API_VERSION;
    }

    /**
     * Resolves external body-part ids to known enum values.
     *
     * @param bodyPartIds ids such as {@code head}; null or blank ids are skipped
     * @return deterministic immutable list of known parts, empty when no ids are given
     */
    static List<BodyPart> resolveBodyParts(String... bodyPartIds) {
        // Null or empty input yields an empty list, so callers can iterate without checks.
        if (bodyPartIds == null || bodyPartIds.length == 0) {
            return List.of();
        }
        // A LinkedHashSet keeps first-seen order and drops repeats. For example, "head", "torso",
        // "head" resolves to HEAD, TORSO.
        Set<BodyPart> parts = new LinkedHashSet<>();
        for (String id : bodyPartIds) {
            if (id == null || id.isBlank()) {
                continue;
            }
            BodyPart part = BodyPart.byId(id);
            // Unknown ids are skipped silently rather than failing the whole call.
            if (part != null) {
                parts.add(part);
            }
        }
        return List.copyOf(parts);
    }

    /**
     * Normalizes external activity input without mutating player state.
     *
     * @param activityId activity id from an external mod
     * @param distanceBlocks reported distance in blocks
     * @param loadGain requested load gain
     * @return normalized activity input, or null when the activity is idle, resting or sleeping, or a value is not finite
     */
    public static ActivityInput normalizeActivity(String activityId, double distanceBlocks, double loadGain) {
        HumanActivityType activity = HumanActivityType.byId(activityId);
        // Idle, resting and sleeping activities are rejected, so they can never add load or
        // fatigue.
        if (activity == HumanActivityType.IDLE || activity == HumanActivityType.RESTING || activity == HumanActivityType.SLEEPING) {
            return null;
        }
        // Non-finite values are rejected rather than clamped, because Math.min and Math.max would
        // pass NaN through.
        if (!Double.isFinite(distanceBlocks) || !Double.isFinite(loadGain)) {
            return null;
        }
        // Distance is clamped to 0 to 10,000 and load to 0 to 50. So -5 becomes 0, and a load of
        // 80 becomes 50.
        return new ActivityInput(activity, Math.max(0.0, Math.min(distanceBlocks, 10_000.0)), Math.max(0.0, Math.min(loadGain, 50.0)));
    }

    /** Pure normalized activity input consumed by the server-side gameplay facade. */
    public record ActivityInput(HumanActivityType activity, double distanceBlocks, double loadGain) {
    }
}
