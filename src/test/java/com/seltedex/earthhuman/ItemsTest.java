/*
 * Tests what each mod item does when used or inspected through the scripted host: consumables and
 * treatment, masks, the thermometer, exercise gear, the guide note, tooltips and the muscle strain
 * effect. The host reports results as tagged lines such as [chat], [overlay], [hand], [sound],
 * [use], [tooltip] and [mine], which the tests match exactly. Several expected values are traced
 * from earlier steps in the same test, so the order of steps matters.
 */
package com.seltedex.earthhuman;

import static com.seltedex.earthhuman.TestHost.create;
import static com.seltedex.earthhuman.TestHost.run;
import static com.seltedex.earthhuman.TestHost.told;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltedex.earthhuman.client.EarthHumanGuideScreen;
import com.seltedex.earthhuman.example.ExampleHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import org.junit.jupiter.api.Test;

class ItemsTest {
    private final List<String> out = new ArrayList<>();

    // Job 25
    @Test
    void consumablesChangeVitalsGiveEffectsTreatAndTellThePlayer() {
        ExampleHost host = create(out, "op 2", "/eh set hydration 40", "/eh set fatigue 30", "give filled_canteen",
                "hand filled_canteen", "use");
        // The filled canteen adds 45, taking 40 to 85, and leaves temperature and fatigue
        // unchanged.
        assertTrue(out.contains("[chat] Used Filled Canteen: hydration 85%, temperature 37.0°C, fatigue 30%."));
        assertTrue(out.contains("[hand] 1 earth_human:canteen"), "the empty canteen is left");
        run(host, "give heat_pack", "hand heat_pack", "use", "give energy_bar", "hand energy_bar", "use");
        // The heat pack raises temperature 0.6 and takes 2 off fatigue; the energy bar then adds 3
        // hydration and takes 16 off fatigue.
        assertTrue(out.contains("[chat] Used Heat Pack: hydration 85%, temperature 37.6°C, fatigue 28%."));
        assertTrue(out.contains("[chat] Used Energy Bar: hydration 88%, temperature 37.6°C, fatigue 12%."));
        // The fall of 4 injures the limbs; the bandage restores them to their full 8.0 and gives
        // regeneration.
        run(host, "hurt fall 4", "give simple_bandage", "hand simple_bandage", "use");
        assertTrue(out.contains("[chat] Treated Limbs: now 8.0 health."));
        assertTrue(host.player().hasEffect(MobEffects.REGENERATION));
        run(host, "give basic_first_aid_kit", "hand basic_first_aid_kit", "use");
        // The kit clears the leg injury the bandage left, down to zero, and gives absorption.
        assertTrue(out.contains("[chat] Injury treated. Condition now 100%."), "the kit treats the leg injury");
        assertTrue(host.player().hasEffect(MobEffects.ABSORPTION));
        assertEquals(0.0, HumanBodyStatus.get(host.player()).legInjury());
    }

    // Job 26
    @Test
    void masksGoOnAFreeHeadAndFilterSmoke() {
        // Two masks: the first goes on the head and the second use is refused because the head
        // slot is now taken, leaving one in hand.
        ExampleHost host = create(out, "give cloth_mask 2", "hand cloth_mask", "use", "use",
                "world block 1 0 0 minecraft:campfire", "tick 200");
        assertTrue(out.contains("[overlay] Mask on."));
        assertTrue(out.contains("[overlay] Take off your helmet first."), "refused when the head is occupied");
        assertEquals(EarthHumanItems.CLOTH_MASK.get(), host.player().getItemBySlot(EquipmentSlot.HEAD).getItem());
        assertEquals(1, host.player().getMainHandItem().getCount());
        // Smoke costs 0.85 a step over 10 steps and the cloth mask filters 45% of it: 100 − 10 ×
        // 0.85 × 0.55 = 95.325.
        assertEquals(100.0 - 10 * 0.85 * (1.0 - 0.45), HumanStatus.get(host.player()).airQuality, 1e-9);
    }

    // Job 27
    @Test
    void thermometerShowsTemperatureAndState() {
        create(out, "op 2", "/eh set temperature 34", "give simple_thermometer", "hand simple_thermometer", "use");
        // 34 °C is reported as Cold.
        assertTrue(out.contains("[overlay] Body temperature: 34.0°C (Cold)"));
    }

    // Job 28
    @Test
    void exerciseEquipmentTrainsAfterItsUseDurationWithSounds() {
        ExampleHost host = create(out, "give simple_dumbbell", "hand simple_dumbbell", "use");
        // The start sound must come before the use animation begins.
        assertTrue(out.indexOf("[sound] minecraft:block.chain.place") < out.indexOf("[use] CONSUME"), "start sound");
        assertTrue(out.contains("[chat] Trained with Dumbbell curls: load 18%, fatigue 5%."));
        assertTrue(out.contains("[sound] minecraft:entity.iron_golem.repair"), "finish sound");
        ServerLevel level = host.player().level();
        // Game time is 42 after the use, so holding the dumbbell lasted 42 ticks.
        assertEquals(42L, level.getGameTime(), "the dumbbell takes 42 ticks");
        assertEquals(EarthHumanItems.SIMPLE_DUMBBELL.get(), host.player().getMainHandItem().getItem(), "kept");
        run(host, "give training_mat", "hand training_mat", "use");
        // The mat gives a lower load than the dumbbell's 18%.
        assertTrue(told(out, "[chat] Trained with Stretching: load 6%"), "the mat eases the load");
    }

    // Job 29
    @Test
    void fieldHealthNoteOpensTheGuide() {
        ExampleHost host = create(out, "give field_health_note", "hand field_health_note", "use");
        assertInstanceOf(EarthHumanGuideScreen.class, Minecraft.getInstance().gui.screen());
        assertEquals(EarthHumanItems.FIELD_HEALTH_NOTE.get(), host.player().getMainHandItem().getItem());
    }

    // Job 30
    @Test
    void everyItemHasItsTooltipLines() {
        ExampleHost host = create(out);
        // Goes through every registered item in the mod's namespace: each tooltip needs at least
        // two lines and no untranslated tooltip.earth_human key.
        for (var id : BuiltInRegistries.ITEM.keySet()) {
            if (id.namespace().equals(EarthHuman.MODID)) {
                out.clear();
                host.run("tooltip " + id);
                assertTrue(out.size() >= 2, id + " has a description");
                assertTrue(out.stream().noneMatch(line -> line.contains("tooltip.earth_human")), id.toString());
            }
        }
        // Spot-checks one generated tooltip line for each kind of item.
        for (String[] item : new String[][] {{"filled_canteen", "Hydration +45, temperature 0.0°C, fatigue 0"},
                {"cooling_pack", "Hydration 0, temperature -0.6°C, fatigue -2"},
                {"dust_mask", "Filters 82% of smoke and dust"}, {"cloth_mask", "Use to wear it on your head."},
                {"simple_dumbbell", "Exercise: Dumbbell curls"}, {"training_mat", "Takes 3.1 s"}}) {
            host.run("tooltip " + item[0]);
            assertTrue(out.contains("[tooltip] " + item[1]), item[1]);
        }
    }

    // Job 31
    @Test
    void muscleStrainAddsFatigueAndSlowsMining() {
        ExampleHost host = create(out, "op 2", "/eh set fatigue 50");
        // Strain for 900 ticks at amplifier 0, ambient, with no particles and its icon shown.
        host.player().addEffect(new MobEffectInstance(EarthHumanEffects.MUSCLE_STRAIN, 900, 0, true, false, true));
        host.run("tick 20");
        // Over 20 ticks, rest lowers fatigue by 0.14 while the strain adds 0.07 back.
        assertEquals(50.0 - 0.14 + 0.07, HumanStatus.get(host.player()).fatigue, 1e-9, "rest minus the strain");
        out.clear();
        host.run("mine stone");
        // The strain scales mining speed down to 0.86.
        assertEquals(List.of("[mine] speed 0.86"), out);
    }
}
