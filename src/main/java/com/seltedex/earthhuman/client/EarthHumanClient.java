/*
 * Client-side glue for the mod: it registers a config screen, a HUD layer drawn above the food
 * bar, handlers for server payloads, and tooltip, container-render and mouse listeners. Incoming
 * payloads are applied on the main thread through enqueueWork, replacing one of three static
 * snapshots (status, body, care state). The HUD layer and the status screens read those snapshots
 * through the package-private getters. Care requests and cancellations go back to the server as
 * payloads. register has to run before the mod bus fires its registration events, or the layer and
 * payload handlers are never added.
 */
package com.seltedex.earthhuman.client;

import com.seltedex.earthhuman.CareAction;
import com.seltedex.earthhuman.EarthHuman;
import com.seltedex.earthhuman.EarthHumanTooltipProvider;
import com.seltedex.earthhuman.HumanActivityType;
import com.seltedex.earthhuman.HumanBodySyncPayload;
import com.seltedex.earthhuman.HumanCareActionPayload;
import com.seltedex.earthhuman.HumanCareCancelPayload;
import com.seltedex.earthhuman.HumanCareStatePayload;
import com.seltedex.earthhuman.HumanOpenGuidePayload;
import com.seltedex.earthhuman.HumanOpenSettingsPayload;
import com.seltedex.earthhuman.HumanOpenStatusPayload;
import com.seltedex.earthhuman.HumanStatus;
import com.seltedex.earthhuman.HumanStatusSyncPayload;

import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class EarthHumanClient {
    /**
     * Height of one vitals row in pixels, used both to offset the second row in compact layout and
     * to advance the shared right-side HUD height.
     */
    private static final int ROW_HEIGHT = 14;

    /**
     * Placeholder shown until the first status sync; each sync replaces the whole object rather
     * than editing fields.
     */
    private static HumanStatus syncedStatus = new HumanStatus(100.0, 37.0, 0.0, 0L);
    /**
     * Body snapshot used by the HUD and inventory summary until the server sends its first body
     * sync.
     */
    private static HumanBodySyncPayload syncedBody =
            new HumanBodySyncPayload(1.0, 1.0, 1.0, 0.0, 0.0);
    /**
     * Care state starts idle so screens have a value before any care payload arrives.
     */
    private static HumanCareStatePayload syncedCareState = HumanCareStatePayload.IDLE;

    private EarthHumanClient() {
    }

    public static void register(IEventBus modBus, ModContainer modContainer) {
        // Config is loaded first because the settings screen and every HUD render read it.
        HumanHudClientConfig.load();
        modContainer.registerExtensionPoint(
                IConfigScreenFactory.class,
                (container, parent) -> new EarthHumanSettingsScreen(parent)
        );
        modBus.addListener(EarthHumanClient::registerGuiLayers);
        modBus.addListener(EarthHumanClient::registerPayloadHandlers);
        NeoForge.EVENT_BUS.addListener(EarthHumanClient::onItemTooltip);
        NeoForge.EVENT_BUS.addListener(EarthHumanClient::onContainerForeground);
        NeoForge.EVENT_BUS.addListener(EarthHumanClient::onScreenMousePressed);
    }

    /**
     * Placing the layer above the food bar means the vanilla right-side layers have already added
     * to rightHeight when this one reads it.
     */
    private static void registerGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(
                VanillaGuiLayers.FOOD_LEVEL,
                EarthHuman.id("body_status"),
                EarthHumanClient::renderBodyStatus
        );
    }

    /**
     * Each payload type gets exactly one handler, and every handler only defers its work to the
     * main thread.
     */
    private static void registerPayloadHandlers(RegisterClientPayloadHandlersEvent event) {
        event.register(HumanStatusSyncPayload.TYPE, EarthHumanClient::handleStatusSync);
        event.register(HumanBodySyncPayload.TYPE, EarthHumanClient::handleBodySync);
        event.register(HumanOpenSettingsPayload.TYPE, EarthHumanClient::handleOpenSettings);
        event.register(HumanOpenStatusPayload.TYPE, EarthHumanClient::handleOpenStatus);
        event.register(HumanOpenGuidePayload.TYPE, EarthHumanClient::handleOpenGuide);
        event.register(HumanCareStatePayload.TYPE, EarthHumanClient::handleCareState);
    }

    private static void onItemTooltip(ItemTooltipEvent event) {
        // Only items implementing the provider interface contribute lines; they are appended after
        // the existing tooltip lines.
        if (event.getItemStack().getItem() instanceof EarthHumanTooltipProvider provider) {
            provider.appendEarthHumanTooltip(event.getToolTip()::add);
        }
    }

    private static void onContainerForeground(ContainerScreenEvent.Render.Foreground event) {
        InventoryBodySummary.render(event, syncedBody);
    }

    /**
     * Only a left click (button 0) inside the summary's area counts; cancelling it stops the
     * container screen from also handling the click, for example as a slot click.
     */
    private static void onScreenMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        if (event.getButton() == 0
                && InventoryBodySummary.hitTest(event.getScreen(), event.getMouseX(), event.getMouseY())) {
            event.setCanceled(true);
            openStatusScreen(EarthHumanStatusScreen.TAB_BODY);
        }
    }

    private static void handleStatusSync(HumanStatusSyncPayload payload, IPayloadContext context) {
        // The payload carries no values for the two long fields, so they are filled with 0; the
        // activity is decoded from its network id.
        context.enqueueWork(() -> syncedStatus = new HumanStatus(
                payload.hydration(),
                payload.bodyTemperature(),
                payload.fatigue(),
                0L,
                payload.exertionLoad(),
                HumanActivityType.byNetworkId(payload.currentActivityId()),
                0L,
                payload.airQuality()
        ));
    }

    private static void handleBodySync(HumanBodySyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> syncedBody = payload);
    }

    private static void handleOpenSettings(HumanOpenSettingsPayload payload, IPayloadContext context) {
        context.enqueueWork(EarthHumanClient::openSettingsScreen);
    }

    private static void handleOpenStatus(HumanOpenStatusPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> openStatusScreen(payload.initialTab()));
    }

    private static void handleOpenGuide(HumanOpenGuidePayload payload, IPayloadContext context) {
        // The guide gets a null parent, so closing it returns to no screen at all.
        context.enqueueWork(() -> Minecraft.getInstance().gui.setScreen(new EarthHumanGuideScreen(null)));
    }

    private static void handleCareState(HumanCareStatePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> syncedCareState = payload);
    }

    private static void renderBodyStatus(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Nothing is drawn without a player or game mode, or while the HUD is hidden.
        if (player == null || minecraft.gameMode == null || minecraft.gui.hud.isHidden()) {
            return;
        }
        // Vitals only matter when the player can be hurt, so creative, spectator and modes where
        // canHurtPlayer is false draw nothing.
        if (!minecraft.gameMode.canHurtPlayer() || player.isCreative() || player.isSpectator()) {
            return;
        }

        HumanStatus status = syncedStatus;
        Font font = minecraft.font;
        // The body HUD has its own toggle and is drawn even when the vitals panel is turned off.
        renderHumanHud(guiGraphics);
        if (!HumanHudClientConfig.showVitalsHud()) {
            return;
        }
        // The panel starts 10 pixels right of centre, and its top comes from rightHeight, which
        // stacks it above the right-side bars drawn before it.
        int left = guiGraphics.guiWidth() / 2 + 10;
        int top = guiGraphics.guiHeight() - minecraft.gui.hud.rightHeight;
        int hydrationWidth = 42;
        int tempWidth = 48;
        int fatigueWidth = 47;
        int airWidth = 45;
        // Compact layout is chosen when the space right of the panel is under 42+48+47+45+14 = 196
        // pixels; with guiWidth 320, left is 170 and 150 remains, so the air cell wraps to a
        // second row, while guiWidth 427 leaves 204 and stays on one row.
        boolean compact = guiGraphics.guiWidth() - left
                < hydrationWidth + tempWidth + fatigueWidth + airWidth + 14;

        // The three cells of the first row plus two 2-pixel gaps give 141; the full single row
        // adds the 45-pixel air cell and one more gap for 188.
        int rowWidth = hydrationWidth + tempWidth + fatigueWidth + 4;
        int panelWidth = compact ? rowWidth : rowWidth + airWidth + 2;
        // The backdrop is 13 pixels tall for one row, or 27 when compact adds a second row.
        guiGraphics.fill(left - 2, top - 1, left + panelWidth + 2,
                top + (compact ? 26 : 12), 0xA8141A1C);
        guiGraphics.outline(left - 2, top - 1, panelWidth + 4,
                compact ? 27 : 13, 0xAA52615D);
        drawCell(guiGraphics, font, left, top + 1, hydrationWidth,
                status.hydration / 100.0, hydrationColor(status.hydration),
                hudLabel("hud.earth_human.hydration.short", status.hydration, false));
        // Temperature maps 32.0 to 42.5 onto 0 to 1, so 37.0 gives (37 - 32) / 10.5 ≈ 0.48 of the
        // bar.
        drawCell(guiGraphics, font, left + hydrationWidth + 2, top + 1, tempWidth,
                (status.bodyTemperature - 32.0) / 10.5, temperatureColor(status.bodyTemperature),
                hudLabel("hud.earth_human.temperature.short", status.bodyTemperature, true));
        drawCell(guiGraphics, font, left + hydrationWidth + tempWidth + 4, top + 1, fatigueWidth,
                status.fatigue / 100.0, fatigueColor(status.fatigue),
                hudLabel("hud.earth_human.fatigue.short", status.fatigue, false));
        // When compact, the air cell moves under the hydration cell, one ROW_HEIGHT lower.
        int airLeft = compact ? left : left + hydrationWidth + tempWidth + fatigueWidth + 6;
        int airTop = compact ? top + ROW_HEIGHT : top + 1;
        drawCell(guiGraphics, font, airLeft, airTop, airWidth, status.airQuality / 100.0,
                airQualityColor(status.airQuality),
                hudLabel("hud.earth_human.air_quality.short", status.airQuality, false));
        // Raising rightHeight by 28 compact or 14 otherwise makes any later right-side layers
        // start above this panel.
        minecraft.gui.hud.rightHeight += compact ? ROW_HEIGHT * 2 : ROW_HEIGHT;
    }

    public static void openSettingsScreen() {
        openStatusScreen(EarthHumanStatusScreen.TAB_SETTINGS);
    }

    public static void openStatusScreen(int initialTab) {
        Minecraft minecraft = Minecraft.getInstance();
        // The status screen has a null parent, so closing it leaves the player in the game.
        minecraft.gui.setScreen(new EarthHumanStatusScreen(null, initialTab));
    }

    static HumanStatus syncedStatus() {
        return syncedStatus;
    }

    static HumanBodySyncPayload syncedBody() {
        return syncedBody;
    }

    static HumanCareStatePayload syncedCareState() {
        return syncedCareState;
    }

    static void requestCareAction(CareAction action) {
        // Only the action id is sent; the resulting state comes back later as a care state
        // payload.
        ClientPacketDistributor.sendToServer(new HumanCareActionPayload(action.id));
    }

    static void cancelCareAction() {
        ClientPacketDistributor.sendToServer(HumanCareCancelPayload.INSTANCE);
    }

    private static void renderHumanHud(GuiGraphicsExtractor guiGraphics) {
        if (!HumanHudClientConfig.showBodyHud()) {
            return;
        }

        // Position depends on the GUI size, while scale and opacity come from the client config.
        double scale = HumanHudClientConfig.bodyHudScale();
        BodyHudRenderer.Placement placement =
                BodyHudRenderer.placement(guiGraphics.guiWidth(), guiGraphics.guiHeight());
        BodyHudRenderer.draw(
                guiGraphics,
                syncedBody,
                placement.x(),
                placement.y(),
                scale,
                HumanHudClientConfig.bodyHudOpacity()
        );
    }

    /**
     * Draws one labelled bar: a 13-pixel box from top-2 to top+11, the label near the top, a
     * 3-pixel track at top+7, the filled part, and a 1-pixel light marker at the fill's end. The
     * ratio is clamped to 0..1 and the fill is at least 1 pixel, so an empty value still shows a
     * sliver; width 42 at ratio 0.5 fills round(38 × 0.5) = 19 pixels. OR-ing in 0xFF000000 makes
     * the RGB-only colours from the colour helpers fully opaque.
     */
    private static void drawCell(GuiGraphicsExtractor guiGraphics, Font font, int left, int top,
                                 int width, double ratio, int accentColor, String label) {
        guiGraphics.fill(left, top - 2, left + width, top + 11, 0xB9161C1D);
        guiGraphics.outline(left, top - 2, width, 13, 0x884D5A57);
        guiGraphics.text(font, label, left + 2, top - 1, 0xFFF0F2EC, false);
        guiGraphics.fill(left + 2, top + 7, left + width - 2, top + 10, 0xFF27302F);
        double clampedRatio = Math.max(0.0, Math.min(1.0, ratio));
        int fillWidth = Math.max(1, (int) Math.round((width - 4) * clampedRatio));
        guiGraphics.fill(left + 2, top + 7, left + 2 + fillWidth, top + 10, accentColor
                | 0xFF000000);
        guiGraphics.fill(left + 2 + fillWidth, top + 7, left + 3 + fillWidth, top + 10,
                0xFFF0F2EC);
    }

    private static int hydrationColor(double hydration) {
        // Hydration below 20 shows red and below 45 orange; otherwise the theme colour is used.
        if (hydration < 20.0) {
            return 0xFF5555;
        }
        if (hydration < 45.0) {
            return 0xFFAA00;
        }
        return HumanHudClientConfig.hudTheme().hydrationColor;
    }

    private static int temperatureColor(double bodyTemperature) {
        // Temperatures outside 35.5 to 38.2 get a warning colour: blue when low, orange when high.
        if (bodyTemperature < 35.5) {
            return 0x55AAFF;
        }
        if (bodyTemperature > 38.2) {
            return 0xFFAA00;
        }
        return HumanHudClientConfig.hudTheme().temperatureColor;
    }

    private static int fatigueColor(double fatigue) {
        // Fatigue is worse as it rises: above 80 red, above 55 orange.
        if (fatigue > 80.0) {
            return 0xFF5555;
        }
        if (fatigue > 55.0) {
            return 0xFFAA00;
        }
        return HumanHudClientConfig.hudTheme().fatigueColor;
    }

    private static int airQualityColor(double airQuality) {
        // Air quality below 15 shows red and below 35 orange; otherwise the theme colour is used.
        if (airQuality < 15.0) {
            return 0xFF5555;
        }
        if (airQuality < 35.0) {
            return 0xFFAA00;
        }
        return HumanHudClientConfig.hudTheme().hydrationColor;
    }

    private static String hudLabel(String key, double value, boolean decimal) {
        String label = Component.translatable(key).getString();
        // With numeric values turned off, only the translated short label is shown.
        if (!HumanHudClientConfig.showNumericValues()) {
            return label;
        }
        // Locale.ROOT keeps a dot as the decimal separator in any language, so 37.04 renders as
        // "37.0"; other values are rounded whole numbers, with 62.5 becoming 63.
        String rendered = decimal
                ? String.format(Locale.ROOT, "%.1f", value)
                : Long.toString(Math.round(value));
        return label + " " + rendered;
    }
}
