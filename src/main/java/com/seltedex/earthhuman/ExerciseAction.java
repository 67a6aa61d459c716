/*
 * Lists the training exercises. Each one carries an xp gain, a training load gain, a fatigue gain
 * and the body parts it works. The ids serve both as lookup keys and as suffixes of the
 * "exercise.earth_human." translation keys.
 */
package com.seltedex.earthhuman;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum ExerciseAction {
    PUSH_UP("push_up", 3.2D, 16.0D, 4.5D, new BodyPart[]{BodyPart.LIMBS, BodyPart.TORSO}),
    SQUAT("squat", 3.0D, 15.0D, 4.0D, new BodyPart[]{BodyPart.LIMBS, BodyPart.TORSO}),
    CORE_TRAINING("core", 2.8D, 14.0D, 3.8D, new BodyPart[]{BodyPart.TORSO}),
    /**
     * The only exercise with negative load and fatigue gains. Doing it lowers those values instead
     * of raising them.
     */
    STRETCH("stretch", 0.8D, -12.0D, -2.5D, new BodyPart[]{BodyPart.LIMBS, BodyPart.TORSO}),
    DUMBBELL_CURL("dumbbell", 4.0D, 18.0D, 5.0D, new BodyPart[]{BodyPart.LIMBS}),
    RESISTANCE_BAND_ROW("band", 3.6D, 17.0D, 4.6D, new BodyPart[]{BodyPart.LIMBS, BodyPart.TORSO});

    public final String id;
    public final double xpGain;
    public final double loadGain;
    public final double fatigueGain;
    public final BodyPart[] parts;

    ExerciseAction(
            String id,
            double xpGain,
            double loadGain,
            double fatigueGain,
            BodyPart[] parts
    ) {
        this.id = id;
        this.xpGain = xpGain;
        this.loadGain = loadGain;
        this.fatigueGain = fatigueGain;
        this.parts = parts;
    }

    public Component displayName() {
        return Component.translatable("exercise.earth_human." + this.id);
    }

    /**
     * Lowercases but does not trim, so " squat" finds nothing. A null value throws from
     * toLowerCase, and an unknown id returns null, so callers must check the result.
     */
    public static ExerciseAction byId(String value) {
        String normalized = value.toLowerCase(Locale.ROOT);
        for (ExerciseAction action : values()) {
            if (action.id.equals(normalized)) {
                return action;
            }
        }
        return null;
    }
}
