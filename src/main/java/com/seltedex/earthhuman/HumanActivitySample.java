/*
 * Holds one interval's movement in centimetres for each kind of travel and turns it into factors
 * that drive exertion, fatigue, hydration loss and the reported activity type. Each factor divides
 * the distance in blocks by a reference distance for that kind, so the weighted sums grow with how
 * far the player moved relative to that reference. Negative inputs are floored to zero when the
 * record is built, and EMPTY gives zero for every factor.
 */
package com.seltedex.earthhuman;

public record HumanActivitySample(
        int walkingCm,
        int sprintingCm,
        int swimmingCm,
        int climbingCm,
        int ridingCm,
        int elytraCm,
        int flyingCm
) {

    public static final HumanActivitySample EMPTY = new HumanActivitySample(0, 0, 0, 0, 0, 0, 0);

    /**
     * Reference distances in blocks per sample: covering exactly this much gives a factor of 1.0,
     * and twice as much or more reaches the 2.0 cap.
     */
    private static final double WALK_REFERENCE_BLOCKS = 4.3D;
    private static final double SPRINT_REFERENCE_BLOCKS = 5.6D;
    private static final double SWIM_REFERENCE_BLOCKS = 3.0D;
    private static final double CLIMB_REFERENCE_BLOCKS = 2.0D;
    private static final double RIDE_REFERENCE_BLOCKS = 8.0D;
    private static final double ELYTRA_REFERENCE_BLOCKS = 15.0D;
    private static final double FLY_REFERENCE_BLOCKS = 8.0D;

    /**
     * Floors every component at zero, so no factor or derived gain can become negative.
     */
    public HumanActivitySample {
        walkingCm = Math.max(0, walkingCm);
        sprintingCm = Math.max(0, sprintingCm);
        swimmingCm = Math.max(0, swimmingCm);
        climbingCm = Math.max(0, climbingCm);
        ridingCm = Math.max(0, ridingCm);
        elytraCm = Math.max(0, elytraCm);
        flyingCm = Math.max(0, flyingCm);
    }

    public HumanActivityType dominantType() {
        HumanActivityType type = HumanActivityType.IDLE;
        // The starting score is a noise floor: a kind must exceed 0.02 to replace IDLE, e.g.
        // walking needs more than 8.6 cm (0.02 × 4.3 blocks). Comparisons are strict, so on a tie
        // the kind checked first wins, e.g. walking and sprinting both at 1.0 give WALKING.
        double score = 0.02D;

        if (this.walkingFactor() > score) {
            type = HumanActivityType.WALKING;
            score = walkingFactor();
        }
        if (this.sprintingFactor() > score) {
            type = HumanActivityType.SPRINTING;
            score = this.sprintingFactor();
        }
        if (this.swimmingFactor() > score) {
            type = HumanActivityType.SWIMMING;
            score = this.swimmingFactor();
        }
        if (this.climbingFactor() > score) {
            type = HumanActivityType.CLIMBING;
            score = this.climbingFactor();
        }
        if (this.ridingFactor() > score) {
            type = HumanActivityType.RIDING;
            score = this.ridingFactor();
        }
        if (this.elytraFactor() > score) {
            type = HumanActivityType.ELYTRA;
            score = this.elytraFactor();
        }
        if (this.flyingFactor() > score) {
            // The score is not updated here because no later check reads it.
            type = HumanActivityType.FLYING;
        }

        return type;
    }

    public boolean hasMovement() {
        // Summed as long so seven large int distances cannot overflow; more than 10 cm of any
        // travel, riding included, counts as movement.
        return (long) this.walkingCm + this.sprintingCm + this.swimmingCm + this.climbingCm + this.ridingCm
                + this.elytraCm + this.flyingCm > 10L;
    }

    public boolean hasPhysicalExertion() {
        // Riding never counts here, and elytra and flying each need more than 100 cm, a higher bar
        // than the 10 cm shared by walking, sprinting, swimming and climbing.
        return (long) this.walkingCm + this.sprintingCm + this.swimmingCm + this.climbingCm > 10L
                || this.elytraCm > 100 || this.flyingCm > 100;
    }

    public double exertionGain() {
        // Riding weighs least (0.01) and sprinting most (0.46), e.g. 560 cm of sprinting alone
        // gives factor 1.0 and a gain of 0.46.
        return walkingFactor() * 0.18D
                + sprintingFactor() * 0.46D
                + swimmingFactor() * 0.40D
                + climbingFactor() * 0.38D
                + ridingFactor() * 0.01D
                + elytraFactor() * 0.06D
                + flyingFactor() * 0.03D;
    }

    /**
     * Each weight rises linearly with the exertion load, which is passed through HumanStatus.clamp
     * with bounds 0 and 100; e.g. a sprint factor of 1.0 adds 0.46 at load 0 and 0.46 + 0.60 =
     * 1.06 at load 100. Riding ignores the load.
     */
    public double fatigueGain(double exertionLoad) {
        double load = HumanStatus.clamp(exertionLoad, 0.0D, 100.0D);
        return walkingFactor() * (0.13D + load * 0.0025D)
                + sprintingFactor() * (0.46D + load * 0.0060D)
                + swimmingFactor() * (0.38D + load * 0.0050D)
                + climbingFactor() * (0.34D + load * 0.0045D)
                + ridingFactor() * 0.010D
                + elytraFactor() * (0.045D + load * 0.0010D)
                + flyingFactor() * (0.020D + load * 0.0005D);
    }

    public double hydrationExtraLoss() {
        // Riding contributes nothing to hydration loss, unlike the other six kinds.
        return walkingFactor() * 0.010D
                + sprintingFactor() * 0.035D
                + swimmingFactor() * 0.025D
                + climbingFactor() * 0.025D
                + elytraFactor() * 0.005D
                + flyingFactor() * 0.003D;
    }

    public double walkingFactor() {
        return factor(this.walkingCm, WALK_REFERENCE_BLOCKS);
    }

    public double sprintingFactor() {
        return factor(this.sprintingCm, SPRINT_REFERENCE_BLOCKS);
    }

    public double swimmingFactor() {
        return factor(this.swimmingCm, SWIM_REFERENCE_BLOCKS);
    }

    public double climbingFactor() {
        return factor(this.climbingCm, CLIMB_REFERENCE_BLOCKS);
    }

    public double ridingFactor() {
        return factor(this.ridingCm, RIDE_REFERENCE_BLOCKS);
    }

    public double elytraFactor() {
        return factor(this.elytraCm, ELYTRA_REFERENCE_BLOCKS);
    }

    public double flyingFactor() {
        return factor(this.flyingCm, FLY_REFERENCE_BLOCKS);
    }

    /**
     * IDLE, RESTING and SLEEPING reach the default and give 0.0.
     */
    public double factor(HumanActivityType type) {
        return switch (type) {
            case WALKING -> this.walkingFactor();
            case SPRINTING -> this.sprintingFactor();
            case SWIMMING -> this.swimmingFactor();
            case CLIMBING -> this.climbingFactor();
            case RIDING -> this.ridingFactor();
            case ELYTRA -> this.elytraFactor();
            case FLYING -> this.flyingFactor();
            default -> 0.0D;
        };
    }

    /**
     * Converts cm to blocks, divides by the reference and passes the result through
     * HumanStatus.clamp with bounds 0 and 2; e.g. 430 cm of walking gives 4.3 / 4.3 = 1.0, while
     * 1000 cm gives 2.33, held at 2.0.
     */
    private static double factor(int distanceCm, double referenceBlocks) {
        return HumanStatus.clamp((distanceCm / 100.0D) / referenceBlocks, 0.0D, 2.0D);
    }
}
