/*
 * Simulation tests run the whole mod inside an ExampleHost. Each scripts world changes, ticks,
 * damage, item use and commands, then checks HumanStatus, HumanBodyStatus, HumanTrainingStatus,
 * vanilla player state and the chat lines collected in out. The status helpers fetch a new object
 * on each call, so an object kept earlier, such as sprint or before, serves as a snapshot to
 * compare with later values. releaseBridge deactivates the "example" bridge after every test, so a
 * mode switched on by the "bridge" command does not carry into the next test.
 */
package com.seltedex.earthhuman;

import static com.seltedex.earthhuman.TestHost.create;
import static com.seltedex.earthhuman.TestHost.run;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltedex.earthhuman.api.BodyHealthBridgeApi;
import com.seltedex.earthhuman.api.EarthHumanApi;
import com.seltedex.earthhuman.example.ExampleHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SimulationTest {
    /**
     * Under JUnit's default lifecycle each test method gets a new instance, and with it an empty
     * list.
     */
    private final List<String> out = new ArrayList<>();

    @AfterEach
    void releaseBridge() {
        BodyHealthBridgeApi.deactivate("example");
    }

    private static HumanStatus status(ExampleHost host) {
        return HumanStatus.get(host.player());
    }

    private static HumanBodyStatus body(ExampleHost host) {
        return HumanBodyStatus.get(host.player());
    }

    // Job 14
    @Test
    void vitalsFollowTheWorldWarnAndOnlyRecoverInCreative() {
        // Hydration lost over 200 overworld ticks is the baseline, and the Nether must lose more
        // than three times as much over the same span.
        ExampleHost host = create(out, "tick 200");
        double overworldLoss = 100.0 - status(host).hydration;
        run(host, "world dimension nether", "tick 200");
        assertTrue(100.0 - overworldLoss - status(host).hydration > 3.0 * overworldLoss, "the Nether dries you out");
        assertTrue(status(host).bodyTemperature > 37.1, "and warms you");
        // After placing a campfire block, air quality must fall below 92 within 200 ticks.
        run(host, "world dimension overworld", "world block 1 0 0 minecraft:campfire", "tick 200");
        assertTrue(status(host).airQuality < 92.0, "smoke from a campfire");
        // Hydration of 3 held for 600 ticks must bring the warning, Hunger and some damage.
        run(host, "op 2", "/eh set hydration 3", "tick 600");
        assertTrue(out.contains("[chat] You are badly dehydrated. Drink water soon."));
        assertTrue(host.player().hasEffect(MobEffects.HUNGER));
        assertTrue(host.player().getHealth() < 20.0F, "dry-out damage");
        double air = status(host).airQuality;
        // In creative mode, hydration and air both recover even though the campfire is still
        // there.
        run(host, "player creative on", "/eh set hydration 50", "tick 200");
        assertTrue(status(host).hydration > 50.0, "creative recovers");
        assertTrue(status(host).airQuality > air, "even beside the fire");
    }

    // Air quality falls under water, not while wading with the head above it.
    @Test
    void wadingDoesNotFoulTheAir() {
        // Being in water alone keeps air at exactly 100; only the underwater flag lowers it.
        ExampleHost host = create(out, "player water on", "tick 200");
        assertEquals(100.0, status(host).airQuality, 1e-9, "wading");
        run(host, "player underwater on", "tick 200");
        assertTrue(status(host).airQuality < 97.0, "under water");
    }

    // Job 15
    @Test
    void movementStatisticsSetActivityExertionAndTraining() {
        // The sprint move comes between tick 19 and tick 20, and after one more tick the activity
        // is already SPRINTING, with load and fatigue over 0.5.
        ExampleHost host = create(out, "tick 19", "move sprint 12", "tick 1");
        HumanStatus sprint = status(host);
        assertEquals(HumanActivityType.SPRINTING, sprint.currentActivity);
        assertTrue(sprint.exertionLoad > 0.5 && sprint.fatigue > 0.5);
        assertTrue(HumanTrainingStatus.get(host.player()).xp(BodyPart.LIMBS) > 0.0, "passive training");
        run(host, "player ground off", "tick 1");
        // Leaving the ground for one tick counts as a jump and adds exactly 0.85 to exertion load.
        assertEquals(sprint.exertionLoad + 0.85, status(host).exertionLoad, 1e-9, "a jump");
        assertTrue(body(host).health(BodyPart.LIMBS) < 8.0, "leg wear");
        host.run("player ground on");
        // The player is put back on the ground first. After each move and 20 ticks, that move's
        // activity must be the current one.
        for (String[] move : new String[][] {{"walk 4", "WALKING"}, {"swim 6", "SWIMMING"}, {"climb 4", "CLIMBING"},
                {"ride 10", "RIDING"}, {"aviate 20", "ELYTRA"}, {"fly 10", "FLYING"}}) {
            run(host, "move " + move[0], "tick 20");
            assertEquals(HumanActivityType.valueOf(move[1]), status(host).currentActivity, move[0]);
        }
    }

    // Job 16
    @Test
    void coreModeFallsHurtLegsAndCactusTheBareRightHand() {
        // With no bridge, a fall of 6 gives leg injury 0.48 and takes 6 × 0.18 = 1.08 from the
        // 8-point limbs, while vanilla health drops the full 6, from 20 to 14.
        ExampleHost host = create(out, "hurt fall 6");
        assertEquals(0.48, body(host).legInjury(), 1e-9);
        assertEquals(8.0 - 6.0 * 0.18, body(host).health(BodyPart.LIMBS), 1e-9);
        assertEquals(14.0F, host.player().getHealth(), "vanilla health stays in charge");
        assertTrue(out.contains("[chat] You hurt your leg. You will move slower until it heals."));
        assertTrue(host.player().hasEffect(MobEffects.SLOWNESS));
        // Cactus hurts the right hand only when the hand is empty.
        run(host, "give minecraft:stick", "hand minecraft:stick", "hurt cactus 3");
        assertEquals(0.0, body(host).rightHandInjury(), "not with something in hand");
        // Empty-handed, cactus 3 gives a right-hand injury of 0.3. That alone brings no Weakness;
        // setting the torso to 1 does.
        run(host, "tick 80", "hand empty", "hurt cactus 3");
        assertEquals(0.3, body(host).rightHandInjury(), 1e-9);
        assertTrue(out.contains("[chat] You hurt your right hand. Mining is slower."));
        assertFalse(host.player().hasEffect(MobEffects.WEAKNESS));
        run(host, "op 2", "/eh set body torso 1", "tick 20");
        assertTrue(host.player().hasEffect(MobEffects.WEAKNESS), "a failing torso");
    }

    // Job 17
    @Test
    void bridgeRoutesDamageToPartsAndKeepsTheHeadBarInStep() {
        // With head_bar, 4 of 20 vanilla damage scaled onto the 5-point head is 1, which leaves
        // the head at 4, and the bar reads 4 / 5 × 20 = 16.
        ExampleHost host = create(out, "bridge head_bar", "hurt mob_attack 4 0 1 1");
        assertEquals(4.0, body(host).health(BodyPart.HEAD), 1e-6, "struck at head height");
        assertEquals(16.0F, host.player().getHealth(), 1e-4F);
        host.run("hurt mob_attack 4 0 0 1");
        assertEquals(3.0, body(host).health(BodyPart.TORSO), 1e-6, "struck at body height");
        assertTrue(body(host).health(BodyPart.LIMBS) < 8.0, "spread to the limbs");
        // Under head_bar, vanilla health tracks the head's fraction times 20.
        assertEquals(body(host).percent(BodyPart.HEAD) * 20.0, host.player().getHealth(), 1e-3, "head bar in step");
        float health = host.player().getHealth();
        double limbs = body(host).health(BodyPart.LIMBS);
        // Under head_bar, a fall of 2 comes off the limbs at 1.35 per point, 2.7 in all, and
        // vanilla health is unchanged.
        host.run("hurt fall 2");
        assertEquals(limbs - 2.7, body(host).health(BodyPart.LIMBS), 1e-6, "falls go to the limbs");
        assertEquals(health, host.player().getHealth(), 1e-4F);
        HumanBodyStatus before = body(host);
        // Lightning must lower every part compared with the snapshot taken before it.
        host.run("hurt lightning_bolt 4");
        for (BodyPart part : BodyPart.values()) {
            assertTrue(body(host).health(part) < before.health(part), "full-body damage reaches " + part);
        }
        double[] torsoAndLimbs = {body(host).health(BodyPart.TORSO), body(host).health(BodyPart.LIMBS)};
        // A command that sets the head must not also heal or harm the torso and limbs through the
        // bridge.
        run(host, "op 2", "/eh set body head 5", "tick 2");
        assertArrayEquals(torsoAndLimbs, new double[] {body(host).health(BodyPart.TORSO), body(host).health(BodyPart.LIMBS)},
                1e-6, "the head's own heal is not bridged again to the torso and limbs");
        health = host.player().getHealth();
        limbs = body(host).health(BodyPart.LIMBS);
        // vanilla_compatible keeps the full vanilla loss and scales the limbs' share by 8/20: 4 ×
        // 1.35 / 20 × 8 = 2.16.
        run(host, "bridge vanilla_compatible", "hurt fall 4");
        assertEquals(health - 4.0F, host.player().getHealth(), 1e-4F, "vanilla damage kept");
        assertEquals(limbs - 4.0 * 1.35 / 20.0 * 8.0, body(host).health(BodyPart.LIMBS), 1e-6);
        limbs = body(host).health(BodyPart.LIMBS);
        // A low arrow hit must reach the limbs.
        host.run("hurt arrow 2 0 -0.5 3");
        assertTrue(body(host).health(BodyPart.LIMBS) < limbs, "a low arrow hits the limbs");
    }

    // Job 18
    @Test
    void vanillaHealingFillsTheHeadFirstAndHeadBarCancelsIt() {
        // Under vanilla_compatible, heal 2 is scaled onto the 5-point head: 2 / 20 × 5 = 0.5,
        // taking the head from 2 to 2.5 while the torso stays at 2.
        ExampleHost host = create(out, "op 2", "bridge vanilla_compatible", "/eh set body head 2",
                "/eh set body torso 2", "heal 2");
        assertEquals(2.5, body(host).health(BodyPart.HEAD), 1e-6, "the head first");
        assertEquals(2.0, body(host).health(BodyPart.TORSO), 1e-6);
        // A larger heal fills the head to its maximum of 5 before the torso gains.
        host.run("heal 20");
        assertEquals(5.0, body(host).health(BodyPart.HEAD), 1e-6);
        assertEquals(7.0, body(host).health(BodyPart.TORSO), 1e-6, "then the torso");
        // vanilla_compatible lets the vanilla heal raise health from 10 to 12, while head_bar
        // cancels it.
        run(host, "player health 10", "heal 2");
        assertEquals(12.0F, host.player().getHealth(), 1e-4F);
        run(host, "bridge head_bar", "heal 2");
        assertEquals(12.0F, host.player().getHealth(), 1e-4F, "head_bar cancels the vanilla heal");
    }

    // Job 19
    @Test
    void miningStrainsTheBareHandStartsDustAndSlowsWithAnInjuredHand() {
        // Each bare-hand stone mine adds 0.001, and sand adds nothing.
        ExampleHost host = create(out, "mine stone", "mine stone");
        assertEquals(0.002, body(host).rightHandInjury(), 1e-12, "bare hand on stone, once per tick");
        host.run("mine sand");
        assertEquals(0.002, body(host).rightHandInjury(), 1e-12, "sand is not hard");
        ServerLevel level = host.player().level();
        // Hard mining also records a dust window in persistent data that ends 40 ticks after the
        // current game time.
        assertEquals(level.getGameTime() + 40L,
                host.player().getPersistentData().getLongOr("earth_human.exposure.dust_until", -1L));
        host.run("tick 20");
        // After 20 ticks in the dust, air must sit at exactly 100 - 0.55.
        assertEquals(100.0 - 0.55, status(host).airQuality, 1e-9, "dust");
        HumanBodyStatus body = body(host);
        // The injury is raised directly and saved so the next mine reads it. 0.002 + 0.8 is past
        // 0.75, so the speed drops to 0.35.
        body.damageRightHandInjury(0.8);
        body.save(host.player());
        out.clear();
        host.run("mine stone");
        assertEquals(List.of("[mine] speed 0.35"), out);
    }

    // Job 20
    @Test
    void attackingAndUsingStrainCriticalLimbsAndTrainThem() {
        // With the limbs at 2, an attack spreads strain to the torso, damages it and gives it
        // training xp.
        ExampleHost host = create(out, "op 2", "/eh set body limbs 2", "attack");
        assertTrue(out.contains("[chat] Strain spread from Limbs to Torso."));
        assertTrue(body(host).health(BodyPart.TORSO) < 7.0);
        assertTrue(HumanTrainingStatus.get(host.player()).xp(BodyPart.TORSO) > 0.0);
        double xp = HumanTrainingStatus.get(host.player()).xp(BodyPart.LIMBS);
        // Using a block and using a held item each add limb xp.
        host.run("useblock");
        assertTrue(HumanTrainingStatus.get(host.player()).xp(BodyPart.LIMBS) > xp, "right-click on a block");
        xp = HumanTrainingStatus.get(host.player()).xp(BodyPart.LIMBS);
        run(host, "give minecraft:stick", "hand minecraft:stick", "use");
        assertTrue(HumanTrainingStatus.get(host.player()).xp(BodyPart.LIMBS) > xp, "right-click with an item");
    }

    // Job 21
    @Test
    void vanillaDrinksRestoreHydration() {
        // A potion taken at 40 restores 35, reaching 75 and leaving a glass bottle. The lookup
        // below gives other drinks' amounts and 0 for anything else.
        ExampleHost host = create(out, "op 2", "/eh set hydration 40", "give minecraft:potion", "hand minecraft:potion", "use");
        assertTrue(out.contains("[chat] Hydration restored to 75%."));
        assertEquals(75.0, status(host).hydration, 0.05);
        assertTrue(out.contains("[hand] 1 minecraft:glass_bottle"));
        assertEquals(25.0, HumanEvents.hydrationRestoredBy(new ItemStack(Items.MILK_BUCKET)));
        assertEquals(12.0, HumanEvents.hydrationRestoredBy(new ItemStack(Items.HONEY_BOTTLE)));
        assertEquals(18.0, HumanEvents.hydrationRestoredBy(new ItemStack(Items.BEETROOT_SOUP)));
        assertEquals(0.0, HumanEvents.hydrationRestoredBy(new ItemStack(Items.STICK)));
    }

    // Job 22
    @Test
    void napWakesAfterEightyTicksAndNightSleepRecoversByMorning() {
        // At time 6000, sleeping is a nap. The player is still asleep after 79 ticks and woken on
        // the 80th.
        ExampleHost host = create(out, "op 2", "world time 6000", "/eh set fatigue 50", "sleep", "tick 79");
        assertTrue(out.contains("[chat] You lie down for a short nap."));
        assertTrue(host.player().isSleeping());
        host.run("tick 1");
        assertFalse(host.player().isSleeping(), "woken after 80 ticks");
        assertTrue(out.contains("[chat] You feel rested: fatigue down 2, now 44%."), "a capped nap recovery");
        // At 14000, sleeping lasts through the night. After 101 ticks, fatigue 80 must have fallen
        // by 60.
        run(host, "world time 14000", "/eh set fatigue 80", "sleep", "tick 101");
        ServerLevel level = host.player().level();
        // floorMod reduces the clock to the time of day, however many days have passed.
        assertTrue(Math.floorMod(level.getDefaultClockTime(), 24_000L) < 1000L, "morning");
        assertTrue(out.contains("[chat] You feel rested: fatigue down 60, now 15%."));
    }

    // Job 23
    @Test
    void respawnKeepsStatusBodyAndTrainingAndLiftsParts() {
        // After death, fatigue stays at 30. The head set to 0.5 returns at 35% of its 5 maximum,
        // the torso at its full 7, and the zeroed limbs at 15% of 8, and the push_up training load
        // is kept.
        ExampleHost host = create(out, "op 2", "/eh exercise push_up", "/eh set fatigue 30", "/eh set body head 0.5",
                "/eh set body limbs 0", "die");
        assertEquals(30.0, status(host).fatigue, 1e-9);
        assertEquals(5.0 * 0.35, body(host).health(BodyPart.HEAD), 1e-9);
        assertEquals(7.0, body(host).health(BodyPart.TORSO), 1e-9);
        assertEquals(8.0 * 0.15, body(host).health(BodyPart.LIMBS), 1e-9);
        assertEquals(16.0, HumanTrainingStatus.get(host.player()).load(BodyPart.LIMBS), 0.1);
    }

    // Job 24
    @Test
    void arcanaLevelsEaseNeedsAndShowInTheReport() {
        // The two nbt keys set arcana levels that the status report prints, and hydration lost
        // over 200 ticks must stay below 0.08.
        ExampleHost host = create(out, "nbt earth_online_arcana.cultivation_level 3", "nbt earth_online_arcana.bigu_level 1",
                "tick 200", "/eh status text");
        assertTrue(out.contains("[chat] Arcana: cultivation 3, magic research 0, bigu 1, extra air 120"));
        double loss = 100.0 - status(host).hydration;
        assertTrue(loss > 0.0 && loss < 0.1 - 0.02, "hydration falls slower: " + loss);
        // With bigu 1, food 5 rises to 6 within 200 ticks.
        run(host, "player food 5", "tick 200");
        assertEquals(6, host.player().getFoodData().getFoodLevel(), "fasting keeps food up");
        // With extra air, the air supply stays above 280 after 20 ticks under water.
        run(host, "player underwater on", "tick 20");
        assertTrue(host.player().getAirSupply() > 280, "extra air under water");
    }
}
