/*
 * Unit tests that call the pure rule and math helpers directly with chosen inputs and compare the
 * results with hand-computed sums within EPS. They cover preset and bridge-mode id parsing, the
 * air-quality and body-temperature models, part-health scaling and healing, hit location, injury
 * severity and mining speed, damage classification, activity samples and the API's normalisation
 * of activity input. Each expected value is written as a sum of the model's constants, such as 50
 * - 0.85 - 0.55, so changing a constant in a model means changing the matching sum here. Only
 * DamageSource and Entity are built from game classes.
 */
package com.seltedex.earthhuman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltedex.earthhuman.EarthHumanRules.GameplayPreset;
import com.seltedex.earthhuman.EarthHumanRules.HealthBridgeMode;
import com.seltedex.earthhuman.api.BodyHealthBridgeApi;
import com.seltedex.earthhuman.api.EarthHumanApiContract;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;

class RulesTest {
    /**
     * Tolerance for double comparisons, since sums of decimal constants such as 0.85 and 0.55 are
     * not exact in binary.
     */
    private static final double EPS = 1e-9;

    @Test
    void presetsAndBridgeModeIds() {
        // byId trims the id and ignores case. Unknown ids and null fall back to STANDARD, while
        // isValid returns false for them.
        assertEquals(GameplayPreset.REALISTIC, GameplayPreset.byId(" Realistic "));
        assertEquals(GameplayPreset.STANDARD, GameplayPreset.byId("hardcore"));
        assertEquals(GameplayPreset.STANDARD, GameplayPreset.byId(null));
        assertTrue(GameplayPreset.isValid("CUSTOM"));
        assertFalse(GameplayPreset.isValid("hardcore") || GameplayPreset.isValid(null));
        // STANDARD and CUSTOM must leave each of the eight multipliers at exactly 1.0, so they
        // change nothing.
        for (GameplayPreset preset : new GameplayPreset[] {GameplayPreset.STANDARD, GameplayPreset.CUSTOM}) {
            for (double multiplier : new double[] {preset.hydrationLoss, preset.fatigueGain, preset.recovery,
                    preset.temperatureRate, preset.bodyDamage, preset.bodySpread, preset.healing, preset.trainingGain}) {
                assertEquals(1.0, multiplier, preset.id + " is neutral");
            }
        }
        GameplayPreset casual = GameplayPreset.CASUAL;
        GameplayPreset realistic = GameplayPreset.REALISTIC;
        // CASUAL must lower losses and damage and raise recovery and healing, and REALISTIC must
        // do the opposite.
        assertTrue(casual.hydrationLoss < 1 && casual.fatigueGain < 1 && casual.bodyDamage < 1 && casual.recovery > 1
                && casual.healing > 1, "casual eases");
        assertTrue(realistic.hydrationLoss > 1 && realistic.fatigueGain > 1 && realistic.bodyDamage > 1
                && realistic.recovery < 1 && realistic.healing < 1, "realistic hardens");
        // Each mode id must round-trip in upper case, stay valid with a leading space, and exist
        // in the API's Mode enum, so the two enums have to be kept in step.
        for (HealthBridgeMode mode : HealthBridgeMode.values()) {
            assertEquals(mode, HealthBridgeMode.byId(mode.id.toUpperCase()));
            assertTrue(HealthBridgeMode.isValid(" " + mode.id));
            assertEquals(mode.id, BodyHealthBridgeApi.Mode.byId(mode.id).id(), "the API knows the same ids");
        }
        assertFalse(HealthBridgeMode.isValid("full_body"));
        // The API's byId maps an unknown id to OVERLAY_ONLY, whereas HealthBridgeMode.isValid
        // rejects it.
        assertEquals(BodyHealthBridgeApi.Mode.OVERLAY_ONLY, BodyHealthBridgeApi.Mode.byId("full_body"), "unknown is safe");
    }

    @Test
    void airQualityModel() {
        // With every exposure flag false, air recovers 0.18 per step, so 50 becomes 50.18.
        assertEquals(50.18, AirQualityModel.next(50, false, false, false, false, 0, 1, 1), EPS, "clean air recovers");
        // The result is capped at 100, so 99.9 plus 0.18 gives 100, not 100.08.
        assertEquals(100.0, AirQualityModel.next(99.9, false, false, false, false, 0, 1, 1), EPS);
        // With the first two flags set, the two losses add: 50 - 0.85 - 0.55 = 48.6.
        assertEquals(50 - 0.85 - 0.55, AirQualityModel.next(50, true, true, false, false, 0, 1, 1), EPS);
        // The sixth argument filters the first loss: 0.82 lets through 0.18 of 0.85, leaving
        // 49.847.
        assertEquals(50 - 0.85 * 0.18, AirQualityModel.next(50, true, false, false, false, 0.82, 1, 1), EPS, "a mask");
        // A filter above 1 is capped, so 3.0 still lets 0.05 of the loss through.
        assertEquals(50 - 0.85 * 0.05, AirQualityModel.next(50, true, false, false, false, 3.0, 1, 1), EPS, "filter capped");
        // With the third and fourth flags set, the losses are 0.32 and 0.04, and a 0.95 filter
        // reduces neither.
        assertEquals(50 - 0.32 - 0.04, AirQualityModel.next(50, false, false, true, true, 0.95, 1, 1), EPS,
                "a mask does not help under water or in the Nether");
        // The seventh argument scales the loss, so 2 doubles 0.85 to 1.7.
        assertEquals(50 - 2 * 0.85, AirQualityModel.next(50, true, false, false, false, 0, 2, 1), EPS);
        // A negative seventh argument removes the loss, and a negative eighth argument removes
        // recovery; both leave 50 unchanged.
        assertEquals(50.0, AirQualityModel.next(50, true, false, false, false, 0, -1, 1), EPS);
        assertEquals(50.0, AirQualityModel.next(50, false, false, false, false, 0, 1, -1), EPS);
        // Losses larger than the current value floor the result at 0.
        assertEquals(0.0, AirQualityModel.next(0.5, true, true, true, false, 0, 1, 1), EPS);
        // Each state band includes its lower bound: 15 is already poor, 35 reduced and 70 good,
        // while 14.99 is still danger.
        assertEquals("danger", AirQualityModel.stateId(14.99));
        assertEquals("poor", AirQualityModel.stateId(15));
        assertEquals("reduced", AirQualityModel.stateId(35));
        assertEquals("good", AirQualityModel.stateId(70));
    }

    /**
     * Builds the Inputs record so that each case fits on one line; hydration is passed separately
     * to target.
     */
    private static double target(double biome, boolean nether, boolean wet, boolean night, double y, boolean heat,
            boolean cold, double hydration) {
        return ThermalModel.target(new ThermalModel.Inputs(biome, nether, wet, night, y, heat, cold), hydration);
    }

    @Test
    void thermalModel() {
        // A biome value of 0.8 with no other factor gives the 37.0 baseline.
        assertEquals(37.0, target(0.8, false, false, false, 64, false, false, 100), EPS);
        // The biome's push is capped at 1.8 in either direction, for both 2.0 and -0.5.
        assertEquals(37.0 + 1.8, target(2.0, false, false, false, 64, false, false, 100), EPS, "hot biome capped");
        assertEquals(37.0 - 1.8, target(-0.5, false, false, false, 64, false, false, 100), EPS, "cold biome capped");
        // The nether flag adds 1.1 and the heat flag adds 0.55.
        assertEquals(37.0 + 1.1 + 0.55, target(0.8, true, false, false, 64, true, false, 100), EPS);
        // wet subtracts 0.55, night 0.12 and cold 0.30, and all three add up.
        assertEquals(37.0 - 0.55 - 0.12 - 0.30, target(0.8, false, true, true, 64, false, true, 100), EPS);
        // At y 300 the drop from altitude is capped at 0.6, while y -36 raises the target by 0.3.
        assertEquals(37.0 - 0.6, target(0.8, false, false, false, 300, false, false, 100), EPS, "altitude capped");
        assertEquals(37.0 + 0.3, target(0.8, false, false, false, -36, false, false, 100), EPS);
        // At hydration 10 a warm target gains 0.35 even without the heat flag: 37 + 1.1 + 0.35.
        assertEquals(37.0 + 1.1 + 0.35, target(0.8, true, false, false, 64, false, false, 10), EPS, "dehydrated heat");
        // With a cool target, the same low hydration adds nothing.
        assertEquals(37.0 - 0.55, target(0.8, false, true, false, 64, false, false, 10), EPS, "only when warm");
    }

    @Test
    void bodyHealthMath() {
        // The old fraction carries over: 5 of 10 becomes 4 of 8. The fraction is capped at 1, a
        // negative new maximum gives 0, and an old maximum of 0 gives the full new maximum.
        assertEquals(4.0, BodyHealthMath.migratePreservingRatio(5, 10, 8), EPS);
        assertEquals(8.0, BodyHealthMath.migratePreservingRatio(15, 10, 8), EPS, "ratio capped at 1");
        assertEquals(0.0, BodyHealthMath.migratePreservingRatio(3, 10, -8), EPS);
        assertEquals(8.0, BodyHealthMath.migratePreservingRatio(1, 0, 8), EPS, "a zero maximum is guarded");
        // Damage is scaled by its share of the vanilla maximum, times the part maximum and the
        // factor: 4 / 20 × 7 × 2 = 2.8. Negative damage gives 0.
        assertEquals(2.8, BodyHealthMath.compatiblePartDamage(4, 7, 20, 2), EPS);
        assertEquals(0.0, BodyHealthMath.compatiblePartDamage(-4, 7, 20, 1), EPS);
        // A vanilla maximum below 1 is raised to 1, so 0.5 / 1 × 7 × 2 = 7.
        assertEquals(7.0, BodyHealthMath.compatiblePartDamage(0.5, 7, 0.2, 2), EPS, "vanilla maximum at least 1");
        // HealingStep holds the new health and what is left over. 4 + 4.5 on a part of 7 stops at
        // 7 with 1.5 left; 3 + 2 gives 5 with nothing left.
        assertEquals(new BodyHealthMath.HealingStep(7.0, 1.5), BodyHealthMath.applyHealing(4, 7, 4.5));
        assertEquals(new BodyHealthMath.HealingStep(5.0, 0.0), BodyHealthMath.applyHealing(3, 7, 2));
        // Health already above the maximum is cut to 7 with 2 reported, and negative healing
        // leaves health as it was.
        assertEquals(new BodyHealthMath.HealingStep(7.0, 2.0), BodyHealthMath.applyHealing(9, 7, 2), "over-full");
        assertEquals(new BodyHealthMath.HealingStep(2.0, 0.0), BodyHealthMath.applyHealing(2, 7, -3));
    }

    @Test
    void bodyHitResolver() {
        // Turns a world x/z offset and a yaw into a sideways offset that is positive to the right.
        // At yaw 0, facing +z, -x is the right; at yaw 90, facing -x, -z is the right.
        assertEquals(0.5, BodyHitResolver.localRightOffset(-0.5, 0, 0), EPS, "facing +z, -x is the right");
        assertEquals(0.5, BodyHitResolver.localRightOffset(0, -0.5, 90), EPS, "facing -x, -z is the right");
        assertEquals(-0.5, BodyHitResolver.localRightOffset(0.5, 0, 0), EPS);
        // The first argument is hit height and the second is sideways offset. 0.78 is already head
        // height, the torso reaches down to 0.42 within 0.28 either side, and lower hits or hits
        // farther out count as limbs.
        assertEquals(BodyPart.HEAD, BodyHitResolver.fromImpactPoint(0.78, 0.5));
        assertEquals(BodyPart.TORSO, BodyHitResolver.fromImpactPoint(0.77, 0.28));
        assertEquals(BodyPart.TORSO, BodyHitResolver.fromImpactPoint(0.42, -0.28));
        assertEquals(BodyPart.LIMBS, BodyHitResolver.fromImpactPoint(0.41, 0));
        assertEquals(BodyPart.LIMBS, BodyHitResolver.fromImpactPoint(0.6, -0.29), "arms beside the torso");
        // A positive offset picks the second part and a negative offset picks the first.
        assertEquals(BodyPart.TORSO, BodyHitResolver.sidePart(0.1, BodyPart.HEAD, BodyPart.TORSO));
        assertEquals(BodyPart.HEAD, BodyHitResolver.sidePart(-0.1, BodyPart.HEAD, BodyPart.TORSO));
    }

    @Test
    void specificInjuriesAndCorePolicy() {
        // Severity stays between 0 and 1: adding caps it at 1, recovering floors it at 0, and
        // negative amounts change nothing.
        assertEquals(1.0, SpecificInjuryMath.addSeverity(0.9, 0.5), EPS);
        assertEquals(0.4, SpecificInjuryMath.addSeverity(0.4, -0.2), EPS, "no negative injury");
        assertEquals(0.0, SpecificInjuryMath.recoverSeverity(0.1, 0.5), EPS);
        assertEquals(0.4, SpecificInjuryMath.recoverSeverity(0.4, -0.2), EPS);
        // Mining speed falls in steps as right-hand severity rises: full below 0.1, 0.82 at 0.1,
        // 0.60 at 0.3, and 0.35 at 0.75 and above, even for an out-of-range 7.
        assertEquals(1.0F, SpecificInjuryMath.rightHandMiningSpeedMultiplier(0.099));
        assertEquals(0.82F, SpecificInjuryMath.rightHandMiningSpeedMultiplier(0.1));
        assertEquals(0.60F, SpecificInjuryMath.rightHandMiningSpeedMultiplier(0.3));
        assertEquals(0.35F, SpecificInjuryMath.rightHandMiningSpeedMultiplier(0.75));
        assertEquals(0.35F, SpecificInjuryMath.rightHandMiningSpeedMultiplier(7));
        // A fall of 5 at factor 1 gives leg severity 0.4 and limb damage 5 × 0.18 = 0.9, and
        // leaves the hand untouched.
        CoreInjuryPolicy.Outcome fall = CoreInjuryPolicy.evaluate(CoreInjuryPolicy.Cause.FALL, 5, 1);
        assertEquals(0.4, fall.legSeverity(), EPS);
        assertEquals(0.9, fall.limbIntegrityDamage(), EPS);
        assertEquals(0.0, fall.rightHandSeverity());
        // Bare-hand cactus of 3 at factor 2 gives hand severity 0.6 and limb damage 0.24, but no
        // leg injury.
        CoreInjuryPolicy.Outcome cactus = CoreInjuryPolicy.evaluate(CoreInjuryPolicy.Cause.BARE_HAND_CACTUS, 3, 2);
        assertEquals(0.6, cactus.rightHandSeverity(), EPS);
        assertEquals(0.24, cactus.limbIntegrityDamage(), EPS);
        assertEquals(0.0, cactus.legSeverity());
        // Bare-hand hard mining gives only 0.001, even for a large amount of 9.
        assertEquals(0.001, CoreInjuryPolicy.evaluate(CoreInjuryPolicy.Cause.BARE_HAND_HARD_MINING, 9, 0.5).rightHandSeverity(), EPS);
        // A non-positive amount, a non-positive factor, a null cause or NONE each leave changed
        // false.
        assertFalse(CoreInjuryPolicy.evaluate(CoreInjuryPolicy.Cause.FALL, -5, 1).changed());
        assertFalse(CoreInjuryPolicy.evaluate(CoreInjuryPolicy.Cause.FALL, 5, -1).changed());
        assertFalse(CoreInjuryPolicy.evaluate(null, 5, 1).changed());
        assertFalse(CoreInjuryPolicy.evaluate(CoreInjuryPolicy.Cause.NONE, 5, 1).changed());
    }

    /**
     * Builds a source from a damage type name and puts the given attacker, or null, in both entity
     * slots.
     */
    private static DamageProfile classify(String type, Entity attacker) {
        return DamageProfile.classify(new DamageSource(DamageTypes.key(type), attacker, attacker));
    }

    @Test
    void damageProfiles() {
        // Each pair maps a type name to its expected profile with no attacker. Without an entity,
        // mob_attack stays GENERIC.
        String[][] cases = {{"generic_kill", "BYPASS"}, {"outside_border", "BYPASS"}, {"fall", "FALL"},
                {"fly_into_wall", "FALL"}, {"stalagmite", "FALL"}, {"lightning_bolt", "FULL_BODY"},
                {"in_wall", "HEAD"}, {"drown", "HEAD"}, {"wither", "HEAD"}, {"explosion", "EXPLOSION"},
                {"lava", "ENVIRONMENT"}, {"freeze", "ENVIRONMENT"}, {"dry_out", "ENVIRONMENT"},
                {"hot_floor", "ENVIRONMENT"}, {"cactus", "LOW_CONTACT"}, {"sting", "LOW_CONTACT"},
                {"arrow", "PROJECTILE"}, {"mob_attack", "GENERIC"}};
        for (String[] c : cases) {
            assertEquals(DamageProfile.valueOf(c[1]), classify(c[0], null), c[0]);
        }
        // Once an entity is attached, mob_attack becomes MELEE, but lightning stays FULL_BODY
        // because the type is checked before the attacker.
        Entity mob = new Entity(null, 0.6F, 1.95F, 1.74F);
        assertEquals(DamageProfile.MELEE, classify("mob_attack", mob));
        assertEquals(DamageProfile.FULL_BODY, classify("lightning_bolt", mob), "the type comes before the attacker");
    }

    @Test
    void activitySamples() {
        // Negative values are clamped, so the sample equals EMPTY.
        HumanActivitySample negative = new HumanActivitySample(-5, -1, -1, -1, -1, -1, -1);
        assertEquals(HumanActivitySample.EMPTY, negative);
        // A first value of 8 is below the threshold for a dominant type. hasMovement needs more
        // than 10, so 10 fails and 11 passes.
        assertEquals(HumanActivityType.IDLE, new HumanActivitySample(8, 0, 0, 0, 0, 0, 0).dominantType(), "below the threshold");
        assertFalse(new HumanActivitySample(10, 0, 0, 0, 0, 0, 0).hasMovement());
        assertTrue(new HumanActivitySample(11, 0, 0, 0, 0, 0, 0).hasMovement());
        // The larger weighted value wins: sprint 600 over walk 430, and climb 290 over 200 in the
        // fourth slot.
        assertEquals(HumanActivityType.SPRINTING, new HumanActivitySample(430, 600, 0, 0, 0, 0, 0).dominantType());
        assertEquals(HumanActivityType.CLIMBING, new HumanActivitySample(0, 0, 290, 200, 0, 0, 0).dominantType());
        assertEquals(HumanActivityType.ELYTRA, new HumanActivitySample(0, 0, 0, 0, 0, 1600, 0).dominantType());
        // Even a huge sprint value gives a factor of only 2.0.
        assertEquals(2.0, new HumanActivitySample(0, 100_000, 0, 0, 0, 0, 0).sprintingFactor(), EPS, "factor capped");
        // The riding value in the fifth slot counts as movement but not as exertion. 100 in each
        // of the last two slots is still too little, while 101 in the sixth slot is enough.
        HumanActivitySample riding = new HumanActivitySample(0, 0, 0, 0, 800, 100, 100);
        assertTrue(riding.hasMovement());
        assertFalse(riding.hasPhysicalExertion(), "riding, short glides and flights are no exertion");
        assertTrue(new HumanActivitySample(0, 0, 0, 0, 0, 101, 0).hasPhysicalExertion());
        // 560 sprint units give an exertion gain of 0.46. fatigueGain adds 0.006 per point of
        // load, with load capped at 100 and a negative load adding nothing. Extra hydration loss
        // is 0.035, and riding alone costs none.
        HumanActivitySample sprint = new HumanActivitySample(0, 560, 0, 0, 0, 0, 0);
        assertEquals(0.46, sprint.exertionGain(), EPS);
        assertEquals(0.46 + 100 * 0.006, sprint.fatigueGain(500), EPS, "load capped at 100");
        assertEquals(0.46, sprint.fatigueGain(-5), EPS);
        assertEquals(0.035, sprint.hydrationExtraLoss(), EPS);
        assertEquals(0.0, new HumanActivitySample(0, 0, 0, 0, 800, 0, 0).hydrationExtraLoss(), EPS);
    }

    @Test
    void apiContractNormalisesActivity() {
        // Resting ids, unknown ids and null are all rejected with null, as are NaN or infinite
        // numbers.
        for (String id : new String[] {"idle", "resting", "sleeping", "juggling", null}) {
            assertNull(EarthHumanApiContract.normalizeActivity(id, 1, 1), String.valueOf(id));
        }
        assertNull(EarthHumanApiContract.normalizeActivity("walking", Double.NaN, 1));
        assertNull(EarthHumanApiContract.normalizeActivity("walking", 1, Double.NEGATIVE_INFINITY));
        // The id is trimmed and case-folded. The first number is capped at 10,000 and the second
        // at 50, and negatives become 0.
        assertEquals(new EarthHumanApiContract.ActivityInput(HumanActivityType.SWIMMING, 10_000, 50),
                EarthHumanApiContract.normalizeActivity(" SWIMMING ", 1e9, 99));
        assertEquals(new EarthHumanApiContract.ActivityInput(HumanActivityType.FLYING, 0, 0),
                EarthHumanApiContract.normalizeActivity("flying", -3, -1));
    }
}
