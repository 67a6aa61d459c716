/*
 * Tests loading the common TOML config, the public API, the body health bridge claims and the
 * network payload codecs. The config test writes a file, loads it into the shared spec, checks the
 * derived values and a short host run, then loads an empty file and deletes it so later tests see
 * the defaults again. Bridge claims are reached through static calls, so that test removes every
 * claim it made in a finally block. Each payload is encoded and decoded through its codec and must
 * come back equal, with nothing left unread.
 */
package com.seltedex.earthhuman;

import static com.seltedex.earthhuman.TestHost.create;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seltedex.earthhuman.api.BodyHealthBridgeApi;
import com.seltedex.earthhuman.api.EarthHumanApi;
import com.seltedex.earthhuman.client.EarthHumanStatusScreen;
import com.seltedex.earthhuman.example.ExampleHost;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.config.ModConfig;
import org.junit.jupiter.api.Test;

class ConfigAndApiTest {
    private final List<String> out = new ArrayList<>();

    // Job 37
    @Test
    void commonConfigChangesRatesAndBadValuesKeepTheirDefaults() throws Exception {
        Path file = TestHost.configFile("earth_human-common.toml");
        // Binds the shared spec to a ModConfig so load() reads the TOML file into
        // EarthHumanConfig's values.
        ModConfig config = new ModConfig(ModConfig.Type.COMMON, EarthHumanConfig.SPEC, EarthHuman.MODID);
        try {
            // The string "yes" is not a boolean and 99.0 is out of range, so both should keep
            // their defaults.
            Files.writeString(file, "[gameplay]\npreset = \"casual\"\n[systems]\nair_quality = false\nhydration = \"yes\"\n"
                    + "[multipliers]\nhydration_loss = 99.0\nfatigue_gain = 2.0\n");
            config.load();
            assertEquals(EarthHumanRules.GameplayPreset.CASUAL, EarthHumanConfig.preset());
            // Each reported multiplier is the preset's factor times the configured one: casual
            // hydration 0.55 × the default 1.0, and fatigue 0.65 × the configured 2.0 = 1.3.
            assertEquals(0.55, EarthHumanConfig.hydrationLossMultiplier(), 1e-12, "99.0 is out of range");
            assertEquals(0.65 * 2.0, EarthHumanConfig.fatigueGainMultiplier(), 1e-12);
            assertTrue(EarthHumanConfig.hydrationEnabled(), "not a boolean");
            // A campfire one block away gives smoke over 200 ticks, a test that air quality really
            // is switched off.
            ExampleHost host = create(out, "world block 1 0 0 minecraft:campfire", "tick 200", "/eh status text");
            // 200 ticks give 10 steps of 0.01, each scaled by 0.55: 100 − 0.055 = 99.945.
            assertEquals(100.0 - 10 * 0.01 * 0.55, HumanStatus.get(host.player()).hydration, 1e-9);
            assertEquals(100.0, HumanStatus.get(host.player()).airQuality, "air quality switched off");
            assertTrue(out.contains("[chat] Preset: Casual, health mode: Overlay only"));
        } finally {
            // An empty file sets every value back to its default before the file is removed.
            Files.writeString(file, "");
            config.load();
            Files.delete(file);
        }
        assertEquals(EarthHumanRules.GameplayPreset.STANDARD, EarthHumanConfig.preset());
        assertTrue(EarthHumanConfig.airQualityEnabled());
    }

    // Job 38
    @Test
    void apiReadsRecoversAndTakesActivity() {
        ExampleHost host = create(out, "op 2", "/eh set fatigue 40", "/eh set air_quality 60", "/eh set body torso 3.5",
                "api version", "api air");
        ServerPlayer player = host.player();
        assertTrue(out.contains("[api] 1") && out.contains("[api] 60.0"));
        EarthHumanApi.HumanSnapshot snapshot = EarthHumanApi.snapshot(player);
        assertEquals(40.0, snapshot.fatigue());
        assertEquals("idle", snapshot.currentActivity());
        assertEquals(1.0, snapshot.headIntegrity());
        assertEquals(2.5 / 3.0, snapshot.bodyIntegrity(), 1e-9);
        EarthHumanApi.DetailedSnapshot detailed = EarthHumanApi.detailedSnapshot(player);
        assertEquals(60.0, detailed.airQuality());
        assertEquals(new EarthHumanApi.PartSnapshot("torso", 3.5, 7.0, 0.5), detailed.bodyParts().get(1));

        // Torso rises by the 2.0 health from 3.5 to 5.5; the empty, null and unknown part names
        // are passed to check that they cause no error.
        EarthHumanApi.RecoveryResult recovery = EarthHumanApi.recover(player, 15.0, 2.0, "torso", "legs", "", null, "wing");
        assertEquals(new EarthHumanApi.RecoveryResult(15.0, 2.0), recovery);
        assertEquals(5.5, HumanBodyStatus.get(player).health(BodyPart.TORSO), 1e-9);

        // The activity name is matched without regard to case: "Sprinting" becomes SPRINTING.
        EarthHumanApi.ActivityResult activity = EarthHumanApi.applyActivity(player, "Sprinting", 100.0, 10.0, "limbs");
        assertTrue(activity.accepted());
        assertEquals(HumanActivityType.SPRINTING, activity.activity());
        assertEquals(10.0, activity.loadAdded(), 1e-9);
        assertEquals(3.5, activity.fatigueAdded(), 1e-9);
        assertEquals("sprinting", EarthHumanApi.snapshot(player).currentActivity());
        // Idle, resting and sleeping are refused as applied activity, and so is a NaN or infinite
        // load or fatigue.
        for (EarthHumanApi.ActivityResult rejected : List.of(EarthHumanApi.applyActivity(player, "idle", 1, 1),
                EarthHumanApi.applyActivity(player, "resting", 1, 1), EarthHumanApi.applyActivity(player, "sleeping", 1, 1),
                EarthHumanApi.applyActivity(player, "walking", Double.NaN, 1),
                EarthHumanApi.applyActivity(player, "walking", 1, Double.POSITIVE_INFINITY))) {
            assertEquals(EarthHumanApi.ActivityResult.rejected(), rejected);
        }
        // Exertion is still the 10.0 from the accepted sprint.
        assertEquals(10.0, EarthHumanApi.snapshot(player).exertionLoad(), 1e-9, "rejected input changes nothing");
    }

    // Job 39
    @Test
    void bridgeApiFollowsTheNewestClaimAndTheLegacyBridgeMapsOntoIt() {
        try {
            // Claims are kept by owner name and the newest one decides the mode, so renewing
            // "first" puts HEAD_BAR back on top.
            assertFalse(BodyHealthBridgeApi.active());
            BodyHealthBridgeApi.configure("first", BodyHealthBridgeApi.Mode.HEAD_BAR);
            BodyHealthBridgeApi.configure("second", BodyHealthBridgeApi.Mode.VANILLA_COMPATIBLE);
            assertEquals(BodyHealthBridgeApi.Mode.VANILLA_COMPATIBLE, BodyHealthBridgeApi.mode());
            BodyHealthBridgeApi.configure("first", BodyHealthBridgeApi.Mode.HEAD_BAR);
            assertEquals(BodyHealthBridgeApi.Mode.HEAD_BAR, BodyHealthBridgeApi.mode(), "a renewed claim is newest");
            BodyHealthBridgeApi.deactivate("first");
            assertEquals(BodyHealthBridgeApi.Mode.VANILLA_COMPATIBLE, BodyHealthBridgeApi.mode());
            // A host run while the "second" claim holds shows its mode in the status report.
            create(out, "/eh status text");
            assertTrue(out.contains("[chat] Preset: Standard, health mode: Vanilla compatible"));
            BodyHealthBridgeApi.deactivate("second");
            assertEquals(BodyHealthBridgeApi.Mode.OVERLAY_ONLY, BodyHealthBridgeApi.mode());
            assertFalse(BodyHealthBridgeApi.active());
            // The legacy bridge makes a claim of its own, seen through both APIs, and its mode
            // appears as HEAD_BAR in the older mode enum.
            EarthHumanBodyHealthBridge.activate(null);
            assertTrue(BodyHealthBridgeApi.active());
            assertEquals(EarthHumanRules.HealthBridgeMode.HEAD_BAR, EarthHumanBodyHealthBridge.mode());
            EarthHumanBodyHealthBridge.deactivate();
            assertFalse(EarthHumanBodyHealthBridge.active());
        } finally {
            BodyHealthBridgeApi.deactivate("first");
            BodyHealthBridgeApi.deactivate("second");
            EarthHumanBodyHealthBridge.deactivate();
        }
    }

    private static <T> void assertRoundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T payload) {
        // Encodes, then decodes from the same buffer; equality catches a field that is lost, and
        // zero readable bytes catches one written but never read.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, payload);
        assertEquals(payload, codec.decode(buffer));
        assertEquals(0, buffer.readableBytes(), payload + " read fully");
    }

    // Job 40: every other payload also travels through its registered codec in the host tests above.
    @Test
    void everyPayloadSurvivesItsCodec() {
        assertRoundTrip(HumanStatusSyncPayload.CODEC, new HumanStatusSyncPayload(41.5, 36.2, 12.0, 7.5, 88.0, 4));
        assertRoundTrip(HumanBodySyncPayload.CODEC, new HumanBodySyncPayload(0.5, 0.25, 1.0, 0.3, 0.75));
        assertRoundTrip(HumanCareStatePayload.CODEC, new HumanCareStatePayload("first_aid", 17, 60, "feedback"));
        assertRoundTrip(HumanCareActionPayload.CODEC, new HumanCareActionPayload("hydrate"));
        assertRoundTrip(HumanOpenStatusPayload.CODEC, new HumanOpenStatusPayload(2));
        assertRoundTrip(HumanOpenSettingsPayload.CODEC, HumanOpenSettingsPayload.INSTANCE);
        assertRoundTrip(HumanOpenGuidePayload.CODEC, HumanOpenGuidePayload.INSTANCE);
        assertRoundTrip(HumanCareCancelPayload.CODEC, HumanCareCancelPayload.INSTANCE);
        ExampleHost host = create(out);
        // Opening settings from the server side lands on the status screen with tab 3, settings,
        // selected.
        HumanNetwork.openSettings(host.player());
        assertInstanceOf(EarthHumanStatusScreen.class, Minecraft.getInstance().gui.screen());
        assertFalse(Minecraft.getInstance().gui.screen().widgets().get(3).active, "settings tab");
    }
}
