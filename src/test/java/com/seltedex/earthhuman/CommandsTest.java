/*
 * Command tests run /eh subcommands through the scripted host and check the exact chat and error
 * lines, the stored status, body and training data, and which status tab opens. Each host command
 * is a string: "op 2" grants the permission that set and reset need, "console" runs a command with
 * no player as source, and "tick N" advances game time, which drives exercise cooldowns and timed
 * care. Because tests compare whole output strings such as "[chat] Drink done.", any change in
 * wording breaks them. The helpers read the open screen, check which of the four tab buttons is
 * inactive, and total one item across the whole inventory.
 */
package com.seltedex.earthhuman;

import static com.seltedex.earthhuman.TestHost.create;
import static com.seltedex.earthhuman.TestHost.press;
import static com.seltedex.earthhuman.TestHost.run;
import static com.seltedex.earthhuman.TestHost.screenText;
import static com.seltedex.earthhuman.TestHost.told;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltedex.earthhuman.client.EarthHumanClient;
import com.seltedex.earthhuman.client.EarthHumanStatusScreen;
import com.seltedex.earthhuman.example.ExampleHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;

class CommandsTest {
    private static Screen screen() {
        return Minecraft.getInstance().gui.screen();
    }

    /** The status screen is open on that tab: its tab button is the inactive one. */
    private static void assertStatusTab(int tab) {
        assertInstanceOf(EarthHumanStatusScreen.class, screen());
        // Only the first four widgets are tab buttons: exactly the selected one must be inactive
        // and the other three active.
        for (int i = 0; i < 4; i++) {
            assertEquals(i != tab, screen().widgets().get(i).active, "tab button " + i);
        }
    }

    /**
     * Adds up stack sizes over every slot, so an item split across several stacks counts in full;
     * returns 0 when none is held.
     */
    private static int count(ServerPlayer player, Item item) {
        int count = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            // Registered items are single instances, so == matches by item type whatever the
            // stack's count or data.
            if (player.getInventory().getItem(slot).getItem() == item) {
                count += player.getInventory().getItem(slot).getCount();
            }
        }
        return count;
    }

    // Job 3
    @Test
    void statusCommandsSyncAndOpenTheOverview() {
        List<String> out = new ArrayList<>();
        ExampleHost host = create(out);
        HumanStatus status = HumanStatus.get(host.player());
        // Writes hydration straight into the stored status and saves it without using a command,
        // so the 33% on screen can only arrive through the sync sent as the screen opens.
        status.hydration = 33.0;
        status.save(host.player());
        for (String command : List.of("/eh", "/eh status", "/eh panel")) {
            // Escape closes any open screen first, so each alias is seen opening the status screen
            // on tab 0 by itself.
            run(host, "escape", command);
            assertStatusTab(0);
        }
        assertTrue(screenText().contains("33%"), "vitals synced before opening");
        // With no player as source the command is refused, the refusal is the last output line,
        // and no screen opens.
        run(host, "escape", "console /eh");
        assertEquals("[error] Only players can use this command.", out.get(out.size() - 1));
        assertNull(screen());
    }

    // Job 4
    @Test
    void statusReportGivesVitalsStatesRulesAndInjuries() {
        List<String> out = new ArrayList<>();
        create(out, "op 2", "/eh set hydration 10", "/eh set temperature 39", "/eh set fatigue 90",
                "/eh set air_quality 20", "hurt fall 6", "/eh status text");
        // Each line must appear exactly among the output lines; their order is not checked.
        for (String line : List.of("Earth Human status", "Hydration: 10% (Dehydrated)", "Body temperature: 39.0°C (Hot)",
                "Fatigue: 90% (Exhausted)", "Air quality: 20/100 (Poor)", "Activity: Idle, exertion 0% (Low)",
                "Preset: Standard, health mode: Overlay only", "Leg condition: 52% (Injured)",
                "Right hand condition: 100% (OK)", "Use /eh body for details or /eh help for all commands.")) {
            assertTrue(out.contains("[chat] " + line), line);
        }
        assertTrue(told(out, "[chat] Most hurt part: Limbs at 8"));
        assertFalse(told(out, "Arcana"));
    }

    // Job 5
    @Test
    void bodyReportListsEveryPartWithItsState() {
        List<String> out = new ArrayList<>();
        // Parts top out at 5 for the head, 7 for the torso and 8 for the limbs; head 3 reads
        // Injured, torso 1 Critical and limbs 0 Disabled, while leg and hand condition stay at
        // 100% because setting part health does not touch them.
        create(out, "op 2", "/eh set body head 3", "/eh set body torso 1", "/eh set body limbs 0", "/eh body");
        for (String line : List.of("Body condition", "Head: 3.0 / 5.0 (Injured)", "Torso: 1.0 / 7.0 (Critical)",
                "Limbs: 0.0 / 8.0 (Disabled)", "Leg condition: 100% (OK)", "Right hand condition: 100% (OK)",
                "Bandages treat torso and limbs; a first aid kit can also treat the head.")) {
            assertTrue(out.contains("[chat] " + line), line);
        }
    }

    // Job 6
    @Test
    void trainingReportGivesLevelAndLoadOfTorsoAndLimbs() {
        List<String> out = new ArrayList<>();
        create(out, "/eh exercise push_up", "/eh training");
        // Compares from the report's heading to the end, so only the training lines are checked,
        // and in order.
        int start = out.indexOf("[chat] Training");
        // One push-up set adds 16% load to both torso and limbs.
        assertEquals(List.of("[chat] Training", "[chat] Torso: level 0, load 16%", "[chat] Limbs: level 0, load 16%",
                        "[chat] Exercises: push_up, squat, core, stretch, dumbbell, band. Use /eh exercise <name>."),
                out.subList(start, out.size()));
    }

    // Job 7
    @Test
    void exercisesTrainWithCooldownStrainAndTheTrainingSwitch() {
        List<String> out = new ArrayList<>();
        // Bare /eh exercise prints the usage line; the squat 31 ticks after the push-up is still
        // inside the cooldown.
        ExampleHost host = create(out, "/eh exercise", "/eh exercise push_up", "tick 31", "/eh exercise squat");
        assertTrue(out.contains("[chat] Usage: /eh exercise <name>. Available: push_up, squat, core, stretch, dumbbell, band"));
        assertTrue(out.contains("[chat] Did Push-ups: load 16%, fatigue 5%."));
        assertTrue(out.contains("[chat] Catch your breath before the next set."), "32-tick cooldown");
        // One more tick makes 32 since the push-up, so the squat now goes through.
        run(host, "tick 1", "/eh exercise squat");
        assertTrue(told(out, "[chat] Did Squats:"), "after 32 ticks");
        for (String[] action : new String[][] {{"core", "Core training"}, {"stretch", "Stretching"},
                {"dumbbell", "Dumbbell curls"}, {"band", "Band rows"}}) {
            // Waiting 32 ticks before each set keeps every set outside the cooldown.
            run(host, "tick 32", "/eh exercise " + action[0]);
            assertTrue(told(out, "[chat] Did " + action[1] + ":"), action[0]);
        }
        assertTrue(HumanTrainingStatus.get(host.player()).xp(BodyPart.LIMBS) > 0.0);
        // Two more push-up sets, still 32 ticks apart, overload the limbs and add muscle strain.
        run(host, "tick 32", "/eh exercise push_up", "tick 32", "/eh exercise push_up");
        assertTrue(host.player().hasEffect(EarthHumanEffects.MUSCLE_STRAIN), "strain when overloaded");
        assertTrue(out.contains("[chat] Limbs strained. Rest before training again."));
        // The training switch is flipped off here, and the finally block turns it back on so later
        // tests can still train.
        ModConfigSpec.ConfigValue<Boolean> training = TestHost.configValue("systems", "training");
        try {
            training.set(false);
            out.clear();
            run(host, "tick 32", "/eh exercise squat");
            // With training off, the refusal is the only line printed.
            assertEquals(List.of("[chat] Training is disabled on this server."), out);
        } finally {
            training.set(true);
        }
    }

    // Job 8
    @Test
    void settingsCommandOpensTheSettingsTab() {
        List<String> out = new ArrayList<>();
        create(out, "/eh settings");
        // Tab 3 is the settings tab.
        assertStatusTab(3);
        assertTrue(out.contains("[chat] Opened Earth Human settings."));
    }

    // Job 9
    @Test
    void careRunsItsDurationUsesTheItemAndStopsWhenCancelledMovedOrDead() {
        List<String> out = new ArrayList<>();
        // Hydration 40 leaves room for the drink to help; 31 ticks stops one short of the 32 ticks
        // in 1.6 s at 20 ticks a second.
        ExampleHost host = create(out, "op 2", "/eh set hydration 40", "give filled_canteen", "/eh care hydrate", "tick 31");
        assertTrue(out.contains("[chat] Started Drink with Filled Canteen (1.6 s)."));
        assertFalse(told(out, "Drink done."), "not before its 32 ticks");
        host.run("tick 1");
        assertTrue(out.contains("[chat] Drink done."));
        // The filled canteen adds 45, so 40 becomes about 85; the bound of 84 leaves room for
        // drain during the 32 ticks.
        assertTrue(HumanStatus.get(host.player()).hydration > 84.0);
        assertEquals(0, count(host.player(), EarthHumanItems.FILLED_CANTEEN.get()));
        assertEquals(1, count(host.player(), EarthHumanItems.CANTEEN.get()), "the empty canteen is left");

        // Bare /eh care opens the status screen on the care tab, tab 2, while a second drink runs.
        run(host, "give filled_canteen", "/eh care", "/eh care hydrate", "tick 1");
        assertStatusTab(2);
        press(host, "Cancel care");
        // 40 ticks is longer than the drink's 32, so a cancel that failed would have let it
        // finish; the canteen is still full.
        host.run("tick 40");
        assertTrue(out.contains("[chat] Care cancelled."));
        assertEquals(1, count(host.player(), EarthHumanItems.FILLED_CANTEEN.get()));

        // Moving the canteen into the hand during care triggers the moved-or-changed stop.
        run(host, "/eh care hydrate", "hand filled_canteen", "tick 32");
        assertTrue(out.contains("[chat] The care item was moved or changed, so care stopped."));

        // Dying mid-care interrupts it; reopening the care tab shows that the interruption reached
        // the client.
        run(host, "/eh care hydrate", "die", "tick 40");
        EarthHumanClient.openStatusScreen(2);
        assertTrue(screenText().contains("Care was interrupted."));
        assertEquals(1, count(host.player(), EarthHumanItems.FILLED_CANTEEN.get()), "nothing used up");
        // Of all four attempts, only the first drink finished.
        assertEquals(1, out.stream().filter("[chat] Drink done."::equals).count());
    }

    // Job 10
    @Test
    void helpListsTheCommandsAndTopics() {
        List<String> out = new ArrayList<>();
        create(out, "/eh help");
        List<String> help = out.subList(out.indexOf("[chat] Earth Human commands (/earthhuman or /eh):"), out.size());
        assertEquals(10, help.size());
        assertTrue(help.contains("[chat] /eh body: body part health and injuries"));
    }

    // Job 11
    @Test
    void drinkAddsThirtyFiveHydrationUpToFull() {
        List<String> out = new ArrayList<>();
        ExampleHost host = create(out, "op 2", "/eh set hydration 40", "/eh drink");
        assertEquals(75.0, HumanStatus.get(host.player()).hydration, 1e-9);
        host.run("/eh drink");
        assertEquals(List.of("[chat] You drink. Hydration: 75%.", "[chat] You drink. Hydration: 100%."),
                out.subList(out.size() - 2, out.size()));
    }

    // Job 12
    @Test
    void resetRestoresStatusBodyAndTraining() {
        List<String> out = new ArrayList<>();
        ExampleHost host = create(out, "op 2", "/eh set hydration 10", "/eh set air_quality 5", "/eh set body torso 1",
                "hand empty", "hurt cactus 4", "/eh exercise push_up", "/eh reset");
        assertTrue(out.contains("[chat] Earth Human status reset."));
        HumanStatus status = HumanStatus.get(host.player());
        assertEquals(100.0, status.hydration);
        assertEquals(100.0, status.airQuality);
        assertEquals(0.0, status.fatigue);
        HumanBodyStatus body = HumanBodyStatus.get(host.player());
        assertEquals(7.0, body.health(BodyPart.TORSO));
        assertEquals(0.0, body.rightHandInjury());
        assertEquals(0.0, HumanTrainingStatus.get(host.player()).load(BodyPart.LIMBS));
    }

    // Job 13
    @Test
    void setChangesEachValueAndBodyPartsByAlias() {
        List<String> out = new ArrayList<>();
        ExampleHost host = create(out, "op 2", "/eh set hydration 12.5", "/eh set fatigue 60", "/eh set temperature 39.5",
                "/eh set air_quality 20", "/eh set body legs 3", "/eh set body head 99");
        HumanStatus status = HumanStatus.get(host.player());
        assertEquals(12.5, status.hydration);
        assertEquals(60.0, status.fatigue);
        assertEquals(39.5, status.bodyTemperature);
        assertEquals(20.0, status.airQuality);
        assertTrue(out.contains("[chat] Set hydration to 12.5."));
        assertTrue(out.contains("[chat] Set Limbs health to 3.0."));
        assertTrue(out.contains("[chat] Set Head health to 5.0."), "capped at the part's maximum");
        assertEquals(3.0, HumanBodyStatus.get(host.player()).health(BodyPart.LIMBS));
    }

    @Test
    void commandErrorPaths() {
        // Checks refusals: every player-only subcommand from the console, set and reset without
        // permission, then bad values and unknown names with permission.
        List<String> out = new ArrayList<>();
        ExampleHost host = create(out);
        for (String command : List.of("/eh status text", "/eh body", "/eh training", "/eh exercise push_up",
                "/eh settings", "/eh care", "/eh care hydrate", "/eh drink", "/eh reset", "/eh set hydration 50",
                "/eh set body head 1")) {
            out.clear();
            host.run("console " + command);
            assertEquals(List.of("[error] Only players can use this command."), out, command);
        }
        out.clear();
        // Without op level 2 the set and reset nodes are not available to the player, so Brigadier
        // reports an unknown or incomplete command.
        run(host, "/eh reset", "/eh set hydration 5");
        assertEquals(2, out.stream().filter(line -> line.startsWith("[error] Unknown or incomplete command")).count(),
                "game masters only");
        out.clear();
        // Six bad inputs: hydration above 100, temperature below 32, negative fatigue, negative
        // head health, an unknown part and an unknown subcommand.
        run(host, "op 2", "/eh set hydration 100.5", "/eh set temperature 31.9", "/eh set fatigue -1",
                "/eh set body head -1", "/eh set body wing 3", "/eh frobnicate");
        assertEquals(6, out.stream().filter(line -> line.startsWith("[error] ")).count(), "each refused");
        assertTrue(told(out, "must not be more than 100.0"));
        assertTrue(told(out, "must not be less than 32.0"));
        assertTrue(out.contains("[error] Unknown body part: wing. Use head, torso or limbs."));
        // Every refused value left the starting state alone: full hydration, 37.0 °C and the
        // head's full 5.
        HumanStatus status = HumanStatus.get(host.player());
        assertEquals(100.0, status.hydration);
        assertEquals(37.0, status.bodyTemperature);
        assertEquals(5.0, HumanBodyStatus.get(host.player()).health(BodyPart.HEAD));
    }

    @Test
    void careRefusesUnknownMissingUselessBusyAndSpectator() {
        // Care refusals: no fitting item, no benefit, an unknown action, already busy, and
        // spectator mode.
        List<String> out = new ArrayList<>();
        ExampleHost host = create(out, "/eh care bandage", "give filled_canteen", "/eh care hydrate");
        assertTrue(out.contains("[chat] You have no item for Bandage."));
        assertTrue(out.contains("[chat] That would not help right now."), "hydration is full");
        // Sends the action packet straight to the server to test how it handles a name it does not
        // recognise.
        ClientPacketDistributor.sendToServer(new HumanCareActionPayload("juggle"));
        assertTrue(out.contains("[chat] Unknown care action."));
        run(host, "op 2", "/eh set hydration 50", "/eh care hydrate", "/eh care hydrate");
        assertTrue(out.contains("[chat] You are already giving care."));
        // Cancels the running drink so the spectator check starts with no care in progress.
        ClientPacketDistributor.sendToServer(HumanCareCancelPayload.INSTANCE);
        out.clear();
        run(host, "player spectator on", "/eh care hydrate", "tick 40");
        assertFalse(told(out, "Started"), "spectators give no care");
        // The canteen is still full, so no drink took place.
        assertEquals(1, count(host.player(), EarthHumanItems.FILLED_CANTEEN.get()));
    }

    // First aid, which may also treat the head, treats a leg injury on healthy limbs as a bandage does.
    @Test
    void firstAidTreatsALegInjuryOnHealthyLimbs() {
        List<String> out = new ArrayList<>();
        // A fall of 4 injures the leg, then limbs are set back to their full 8 so the leg injury
        // is the only thing first aid can treat; 60 ticks covers its 3.0 s.
        ExampleHost host = create(out, "op 2", "hurt fall 4", "/eh set body limbs 8", "give antiseptic_bottle",
                "/eh care first_aid", "tick 60");
        assertTrue(out.contains("[chat] Started First Aid with Antiseptic Bottle (3.0 s)."));
        assertTrue(out.contains("[chat] First Aid done."), "not refused at the end as having no effect");
        assertTrue(HumanBodyStatus.get(host.player()).legInjury() < 0.3, "leg injury treated");
    }
}
