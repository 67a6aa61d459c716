/*
 * A tabbed status screen for the player's synced vitals, body part condition, care actions and HUD
 * settings. init builds the four tab buttons, the widgets for the current tab and a close button.
 * switchTab clears every widget and runs init again, so each tab's widgets exist only while that
 * tab is shown. Each frame, extractRenderState draws the panel chrome, then the current tab's
 * content from EarthHumanClient's synced state, then the widgets on top. Settings widgets write
 * straight into HumanHudClientConfig, which is loaded in the constructor and saved in onClose. All
 * layout comes from a panel size clamped to the window, with compact variants below fixed size
 * thresholds.
 */
package com.seltedex.earthhuman.client;

import com.seltedex.earthhuman.BodyPart;
import com.seltedex.earthhuman.CareAction;
import com.seltedex.earthhuman.EarthHumanItems;
import com.seltedex.earthhuman.HumanBodySyncPayload;
import com.seltedex.earthhuman.HumanCareStatePayload;
import com.seltedex.earthhuman.HumanStatus;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.DoubleConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class EarthHumanStatusScreen extends Screen {
	/**
	 * Tab indices run from 0 to 3 in button order. The constructor clamps to this range, and the
	 * render switch falls back to the overview for any other value.
	 */
	public static final int TAB_OVERVIEW = 0;
	public static final int TAB_BODY = 1;
	public static final int TAB_CARE = 2;
	public static final int TAB_SETTINGS = 3;

	/**
	 * Colours are ARGB ints with alpha in the high byte. BACKDROP is partly transparent so the
	 * world stays visible behind the panel, and LEDGER is faint so its lines stay in the
	 * background.
	 */
	private static final int BACKDROP = 0xc0101314;
	private static final int FRAME = 0xff111719;
	private static final int SURFACE = 0xff1b2325;
	private static final int SURFACE_ALT = 0xff242e30;
	private static final int LEDGER = 0x253e5552;
	private static final int EDGE = 0xff667673;
	private static final int ACCENT = 0xff7bb69f;
	private static final int ACCENT_DARK = 0xff385b50;
	private static final int MEDICAL_WHITE = 0xfff0f2ec;
	private static final int MUTED = 0xffb3bfba;
	private static final int DANGER = 0xffd85a56;
	private static final int WARNING = 0xffd5a44f;

	private final Screen parent;
	/**
	 * This map is filled only when the care tab is built. tick uses it to refresh which start
	 * buttons are enabled.
	 */
	private final Map<CareAction, Button> careButtons = new EnumMap<>(CareAction.class);
	private int tab;
	/**
	 * This stays null on every tab except care, so updateCareButtons checks it before use.
	 */
	private Button cancelCareButton;

	public EarthHumanStatusScreen(Screen parent, int initialTab) {
		super(Component.translatable("screen.earth_human.status.title"));
		this.parent = parent;
		// Out-of-range tabs are clamped, so 7 becomes TAB_SETTINGS and -1 becomes TAB_OVERVIEW.
		this.tab = Math.max(0, Math.min(TAB_SETTINGS, initialTab));
		// The config must be loaded before init runs, because the settings widgets read their
		// starting values from it.
		HumanHudClientConfig.load();
	}

	@Override
	protected void init() {
		// init runs again on every resize and tab switch. Resetting here drops references to
		// buttons from the previous layout, so tick never updates widgets that are no longer on
		// screen.
		careButtons.clear();
		cancelCareButton = null;
		addTabButtons();
		if (tab == TAB_OVERVIEW) {
			addOverviewButtons();
		} else if (tab == TAB_CARE) {
			addCareButtons();
		} else if (tab == TAB_SETTINGS) {
			addSettingsWidgets();
		}
		// The close button sits in the panel's bottom-right corner. Its 60 px width plus a 12 px
		// margin gives the 72 px offset from the right edge.
		addRenderableWidget(Button.builder(Component.translatable("screen.earth_human.status.close"), b -> onClose())
			.bounds(panelLeft() + panelWidth() - 72, panelTop() + panelHeight() - 27, 60, 18).build());
	}

	@Override
	public void tick() {
		// Only the care tab changes state per tick. Start and cancel availability depend on the
		// inventory and the server's care state, and both can change while the screen is open.
		if (tab == TAB_CARE) {
			updateCareButtons();
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta) {
		// Draw order sets the layering: backdrop, frame and outline, header strip, accent stripe
		// down the left, content surface, then ledger lines over that surface.
		g.fill(0, 0, width, height, BACKDROP);
		int left = panelLeft();
		int top = panelTop();
		int w = panelWidth();
		int h = panelHeight();
		g.fill(left, top, left + w, top + h, FRAME);
		g.outline(left, top, w, h, EDGE);
		g.fill(left + 3, top + 3, left + w - 3, top + 33, SURFACE_ALT);
		g.fill(left + 3, top + 33, left + 7, top + h - 4, ACCENT_DARK);
		g.fill(left + 7, top + 60, left + w - 3, top + h - 34, SURFACE);
		drawLedger(g, left + 8, top + 61, left + w - 4, top + h - 35);
		drawMedicalMark(g, left + 13, top + 10);
		g.text(font, Component.translatable("screen.earth_human.status.title"), left + 36, top + 9, MEDICAL_WHITE, false);
		Component subtitle = Component.translatable(compactWidth()
			? "screen.earth_human.status.subtitle.compact"
			: "screen.earth_human.status.subtitle");
		// The subtitle gets the header width left after the title area. A 468 px panel allows 218
		// px; a 310 px panel would give 60, so the floor of 72 applies.
		Component fittedSubtitle = fit(subtitle, Math.max(72, w - 250));
		// The subtitle's left x is computed from its fitted width, which right-aligns it 14 px
		// from the panel edge.
		g.text(font, fittedSubtitle, left + w - 14 - font.width(fittedSubtitle), top + 11, MUTED, false);
		g.fill(left + 7, top + 58, left + w - 3, top + 60, ACCENT);
		switch (tab) {
			case TAB_BODY -> drawBody(g);
			case TAB_CARE -> drawCare(g);
			case TAB_SETTINGS -> drawSettings(g);
			default -> drawOverview(g);
		}
		// super runs last, so buttons and other widgets draw over the tab content.
		super.extractRenderState(g, mouseX, mouseY, delta);
	}

	@Override
	public boolean isPauseScreen() {
		// The game keeps running behind this screen, so the synced values shown keep updating
		// live.
		return false;
	}

	@Override
	public void onClose() {
		// Settings are saved here, so changes made on the settings tab persist when the screen is
		// closed through onClose.
		HumanHudClientConfig.save();
		Minecraft.getInstance().gui.setScreen(parent);
	}

	private void addTabButtons() {
		int gap = 4;
		// Four tabs share the width inside a 14 px margin on each side, with three 4 px gaps. For
		// a 468 px panel: available 440, tabWidth (440-12)/4 = 107. For 310 px: (282-12)/4 = 67.
		int available = panelWidth() - 28;
		int tabWidth = (available - gap * 3) / 4;
		int x = panelLeft() + 14;
		int y = panelTop() + 36;
		addTabButton(x, y, tabWidth, TAB_OVERVIEW, "screen.earth_human.status.tab.overview");
		addTabButton(x + tabWidth + gap, y, tabWidth, TAB_BODY, "screen.earth_human.status.tab.body");
		addTabButton(x + (tabWidth + gap) * 2, y, tabWidth, TAB_CARE, "screen.earth_human.status.tab.care");
		addTabButton(x + (tabWidth + gap) * 3, y, tabWidth, TAB_SETTINGS, "screen.earth_human.status.tab.settings");
	}

	private void addTabButton(int x, int y, int width, int targetTab, String key) {
		Button button = addRenderableWidget(Button.builder(Component.translatable(key), b -> switchTab(targetTab))
			.bounds(x, y, width, 20).build());
		// The current tab's button is disabled, which marks it as selected and also makes clicking
		// it a no-op.
		button.active = tab != targetTab;
	}

	private void switchTab(int targetTab) {
		if (tab == targetTab) {
			return;
		}
		tab = targetTab;
		// clearWidgets removes every widget, including the close button. init then rebuilds them
		// all and resets careButtons, so no button from the old tab survives.
		clearWidgets();
		init();
	}

	private void addOverviewButtons() {
		int y = panelTop() + panelHeight() - 27;
		int x = contentLeft();
		int width = compactWidth() ? 78 : 94;
		addRenderableWidget(Button.builder(Component.translatable("screen.earth_human.status.open_body"),
			b -> switchTab(TAB_BODY)).bounds(x, y, width, 18).build());
		addRenderableWidget(Button.builder(Component.translatable("screen.earth_human.status.open_care"),
			b -> switchTab(TAB_CARE)).bounds(x + width + 6, y, width, 18).build());
	}

	private void addCareButtons() {
		int buttonWidth = compactWidth() ? 62 : 76;
		int buttonHeight = compactHeight() ? 16 : 18;
		// Each care button is centred vertically in its row, with at least a 1 px offset. Compact:
		// row 17, button 16, (17-16)/2 = 0, raised to 1. Normal: row 24, button 18, offset 3.
		int rowHeight = careRowStep() - 2;
		for (CareAction action : CareAction.values()) {
			int rowY = careRowY(action);
			Button button = addRenderableWidget(Button.builder(Component.translatable("screen.earth_human.status.care.start"),
					b -> EarthHumanClient.requestCareAction(action))
				.bounds(contentRight() - buttonWidth - 5, rowY + Math.max(1, (rowHeight - buttonHeight) / 2), buttonWidth,
					buttonHeight)
				.tooltip(Tooltip.create(Component.translatable(action.descriptionKey())))
				.build());
			careButtons.put(action, button);
		}
		cancelCareButton = addRenderableWidget(Button.builder(Component.translatable("screen.earth_human.status.care.cancel"),
				b -> EarthHumanClient.cancelCareAction())
			.bounds(panelLeft() + panelWidth() - 158, panelTop() + panelHeight() - 27, 80, 18).build());
		// Button states are set right away, so the first frame does not show enabled buttons
		// before tick has run.
		updateCareButtons();
	}

	private void updateCareButtons() {
		Minecraft minecraft = Minecraft.getInstance();
		boolean active = EarthHumanClient.syncedCareState().active();
		for (Map.Entry<CareAction, Button> entry : careButtons.entrySet()) {
			boolean hasItem = minecraft.player != null && minecraft.player.getInventory().contains(entry.getKey().itemTag);
			// A start button is enabled only when no care action is running and the inventory
			// holds an item with that action's tag. Cancel is the reverse: enabled only while an
			// action is running.
			entry.getValue().active = !active && hasItem;
		}
		if (cancelCareButton != null) {
			cancelCareButton.active = active;
		}
	}

	private void addSettingsWidgets() {
		int x = contentLeft();
		int y = contentTop() + 19;
		int columnGap = 10;
		// Settings are laid out in two equal columns with a 10 px gap. The corner selector spans
		// both columns.
		int columnWidth = (contentWidth() - columnGap) / 2;
		addRenderableWidget(Checkbox.builder(Component.translatable("screen.earth_human.settings.vitals"), font)
			.pos(x, y).maxWidth(columnWidth).selected(HumanHudClientConfig.showVitalsHud())
			.onValueChange((box, value) -> HumanHudClientConfig.setShowVitalsHud(value))
			.tooltip(Tooltip.create(Component.translatable("screen.earth_human.settings.tooltip.vitals"))).build());
		addRenderableWidget(Checkbox.builder(Component.translatable("screen.earth_human.settings.body"), font)
			.pos(x + columnWidth + columnGap, y).maxWidth(columnWidth).selected(HumanHudClientConfig.showBodyHud())
			.onValueChange((box, value) -> HumanHudClientConfig.setShowBodyHud(value))
			.tooltip(Tooltip.create(Component.translatable("screen.earth_human.settings.tooltip.enabled"))).build());
		addRenderableWidget(Checkbox.builder(Component.translatable("screen.earth_human.settings.numbers"), font)
			.pos(x, y + 25).maxWidth(columnWidth).selected(HumanHudClientConfig.showNumericValues())
			.onValueChange((box, value) -> HumanHudClientConfig.setShowNumericValues(value))
			.tooltip(Tooltip.create(Component.translatable("screen.earth_human.settings.tooltip.numbers"))).build());
		addRenderableWidget(CycleButton.builder(theme -> Component.translatable(theme.translationKey()),
				HumanHudClientConfig.hudTheme())
			.withValues(List.of(HumanHudClientConfig.HudTheme.values()))
			.withTooltip(theme -> Tooltip.create(Component.translatable("screen.earth_human.settings.tooltip.theme")))
			.create(x + columnWidth + columnGap, y + 22, columnWidth, 20,
				Component.translatable("screen.earth_human.settings.theme.label"), (button, value) -> HumanHudClientConfig.setHudTheme(value)));
		addRenderableWidget(CycleButton.builder(corner -> Component.translatable(corner.translationKey()),
				HumanHudClientConfig.bodyHudCorner())
			.withValues(List.of(HumanHudClientConfig.HudCorner.values()))
			.withTooltip(corner -> Tooltip.create(Component.translatable("screen.earth_human.settings.tooltip.corner")))
			.create(x, y + 51, contentWidth(), 20, Component.translatable("screen.earth_human.settings.corner.label"),
				(button, value) -> HumanHudClientConfig.setBodyHudCorner(value)));
		// Scale is edited over 0.6 to 2.0 and opacity over 0.1 to 1.0. ConfigSlider maps its 0 to
		// 1 position onto these ranges and passes the result to the config setter.
		addRenderableWidget(new ConfigSlider(x, y + 78, columnWidth, "screen.earth_human.settings.size.slider",
			HumanHudClientConfig.bodyHudScale(), 0.6, 2.0,
			HumanHudClientConfig::setBodyHudScale));
		addRenderableWidget(new ConfigSlider(x + columnWidth + columnGap, y + 78, columnWidth,
			"screen.earth_human.settings.opacity.slider", HumanHudClientConfig.bodyHudOpacity(),
			0.1, 1.0,
			HumanHudClientConfig::setBodyHudOpacity));
	}

	private void drawOverview(GuiGraphicsExtractor g) {
		int x = contentLeft();
		int y = contentTop();
		HumanStatus status = EarthHumanClient.syncedStatus();
		HumanBodySyncPayload body = EarthHumanClient.syncedBody();
		int bodyPlateWidth = compactWidth() ? 58 : 78;
		int meterWidth = contentWidth() - bodyPlateWidth - 12;
		int meterStep = compactHeight() ? 19 : 24;
		drawSectionHeading(g, x, y, "screen.earth_human.status.overview.heading");
		// Hydration is on a 0 to 100 scale, so it is divided by 100 for the bar and rounded for
		// the percent label.
		drawMeter(g, x, y + 17, meterWidth, "screen.earth_human.status.hydration", status.hydration / 100.0,
			Math.round(status.hydration) + "%", vitalColor(status.hydration / 100.0, false));
		drawMeter(g, x, y + 17 + meterStep, meterWidth, "screen.earth_human.status.temperature",
			temperatureRatio(status.bodyTemperature), String.format(Locale.ROOT, "%.1f C", status.bodyTemperature),
			temperatureColor(status.bodyTemperature));
		// Fatigue uses reverse colouring because a high value is the bad end. At 80 it reads as
		// health 0.2 and is drawn in DANGER.
		drawMeter(g, x, y + 17 + meterStep * 2, meterWidth, "screen.earth_human.status.fatigue", status.fatigue / 100.0,
			Math.round(status.fatigue) + "%", vitalColor(status.fatigue / 100.0, true));
		drawMeter(g, x, y + 17 + meterStep * 3, meterWidth, "screen.earth_human.status.air_quality", status.airQuality / 100.0,
			Math.round(status.airQuality) + "%", airQualityColor(status.airQuality));
		int bodyX = x + meterWidth + 12;
		int plateHeight = compactHeight() ? 84 : 96;
		g.fill(bodyX, y + 15, bodyX + bodyPlateWidth, y + 15 + plateHeight, 0xb0141a1c);
		g.outline(bodyX, y + 15, bodyPlateWidth, plateHeight, ACCENT_DARK);
		g.centeredText(font, Component.translatable("screen.earth_human.status.body_summary"), bodyX + bodyPlateWidth / 2, y + 20, MUTED);
		double scale = compactHeight() ? 0.82 : 0.98;
		// The body figure is centred in its plate by subtracting the renderer's scaled width from
		// the plate width.
		BodyHudRenderer.draw(g, body, bodyX + (bodyPlateWidth - BodyHudRenderer.width(scale)) / 2, y + 33, scale, 0.95);
		int activityY = y + 18 + meterStep * 4;
		g.text(font, fit(Component.translatable("screen.earth_human.status.activity_line",
			Component.translatable(status.currentActivity.translationKey()), Math.round(status.exertionLoad)), meterWidth),
			x, activityY, MEDICAL_WHITE, false);
		drawThinBar(g, x, activityY + 12, meterWidth, status.exertionLoad / 100.0, vitalColor(status.exertionLoad / 100.0, true));
		Component recommendation = recommendation(status, body);
		if (compactHeight()) {
			drawCompactRecommendation(g, x, activityY + 18, contentWidth(), recommendation);
		} else {
			// Math.max keeps the note below the exertion bar, while otherwise anchoring it 69 px
			// above the panel bottom.
			int noteY = Math.max(activityY + 23, panelTop() + panelHeight() - 69);
			drawRecommendation(g, x, noteY, contentWidth(), recommendation);
		}
	}

	private void drawBody(GuiGraphicsExtractor g) {
		int x = contentLeft();
		int y = contentTop();
		HumanBodySyncPayload body = EarthHumanClient.syncedBody();
		drawSectionHeading(g, x, y, "screen.earth_human.status.body.heading");
		int figureWidth = compactWidth() ? 74 : 104;
		int figureTop = y + (compactHeight() ? 20 : 16);
		// On tall panels the figure frame fills the remaining height. A 286 px panel gives 180 px.
		int figureHeight = compactHeight() ? 114 : panelHeight() - 106;
		g.fill(x, figureTop, x + figureWidth, figureTop + figureHeight, 0xb0141a1c);
		g.outline(x, figureTop, figureWidth, figureHeight, ACCENT_DARK);
		drawDiagnosticCorners(g, x, figureTop, figureWidth, figureHeight);
		double bodyScale = compactHeight() ? 1.35 : 1.75;
		BodyHudRenderer.draw(g, body, x + (figureWidth - BodyHudRenderer.width(bodyScale)) / 2,
			y + (compactHeight() ? 26 : 24), bodyScale, 1.0);
		g.centeredText(font, fit(Component.translatable("screen.earth_human.status.body.figure_hint"), figureWidth - 8),
			x + figureWidth / 2, figureTop + figureHeight - 13, MUTED);
		int barsX = x + figureWidth + 12;
		int barsWidth = contentRight() - barsX;
		int rowY = y + (compactHeight() ? 18 : 15);
		int rowCount = BodyPart.values().length + 2;
		// Rows are body parts plus the two injury rows, spread over the figure height with a
		// minimum of 19 px. For example, 8 rows in a 180 px figure give 179/8 = 22 px.
		int rowStep = compactHeight() ? 18 : Math.max(19, (figureHeight - 1) / rowCount);
		for (BodyPart part : BodyPart.values()) {
			double ratio = body.value(part);
			drawMeter(g, barsX, rowY, barsWidth, part.translationKey(), ratio, Math.round(ratio * 100.0) + "%", bodyColor(ratio));
			rowY += rowStep;
		}
		// Injury is shown as remaining condition, 1 minus the injury clamped to the 0 to 1 range.
		// An injury of 0.4 shows as 60% in WARNING.
		double legCondition = Math.max(0.0, Math.min(1.0, 1.0 - body.legInjury()));
		drawMeter(g, barsX, rowY, barsWidth, "screen.earth_human.status.body.leg_injury", legCondition,
			Math.round(legCondition * 100.0) + "%", bodyColor(legCondition));
		rowY += rowStep;
		double handCondition = Math.max(0.0, Math.min(1.0, 1.0 - body.rightHandInjury()));
		drawMeter(g, barsX, rowY, barsWidth, "screen.earth_human.status.body.right_hand_injury", handCondition,
			Math.round(handCondition * 100.0) + "%", bodyColor(handCondition));
	}

	private void drawCare(GuiGraphicsExtractor g) {
		int x = contentLeft();
		int y = contentTop();
		HumanCareStatePayload careState = EarthHumanClient.syncedCareState();
		drawSectionHeading(g, x, y, "screen.earth_human.status.care.heading");
		drawCareFeedback(g, x, y, careState);
		int buttonWidth = compactWidth() ? 62 : 76;
		for (CareAction action : CareAction.values()) {
			int rowY = careRowY(action);
			int rowHeight = careRowStep() - 2;
			int rowRight = contentRight() - buttonWidth - 9;
			ItemStack inventoryItem = findCareItem(action);
			// When the player has no matching item, a representative item is still drawn, dimmed
			// below, so every row shows an icon.
			ItemStack displayItem = inventoryItem.isEmpty() ? representativeCareItem(action) : inventoryItem;
			boolean hasItem = !inventoryItem.isEmpty();
			// A row counts as running only when a care action is active and its id matches this
			// action's id.
			boolean isActive = careState.active() && action.id.equals(careState.actionId());
			g.fill(x, rowY, contentRight(), rowY + rowHeight, isActive ? 0xd02a3b37 : 0xb01b2426);
			g.fill(x, rowY, x + 3, rowY + rowHeight, isActive ? ACCENT : hasItem ? ACCENT_DARK : 0xff555d5c);
			// The 18 px item slot is centred in the row, with at least a 1 px offset, just like
			// the start buttons.
			int slotY = rowY + Math.max(1, (rowHeight - 18) / 2);
			g.fill(x + 6, slotY, x + 24, slotY + 18, FRAME);
			g.outline(x + 6, slotY, 18, 18, hasItem ? EDGE : 0xff4b5352);
			g.item(displayItem, x + 7, slotY + 1);
			if (!hasItem) {
				// This translucent black overlay dims the icon of an item the player does not
				// have.
				g.fill(x + 7, slotY + 1, x + 23, slotY + 17, 0x78000000);
			}
			int textX = x + 29;
			if (compactHeight()) {
				Component compactDetail = hasItem
					? Component.translatable("screen.earth_human.status.care.row.ready", Component.translatable(action.titleKey()),
						String.format(Locale.ROOT, "%.1f", action.durationTicks / 20.0))
					: Component.translatable("screen.earth_human.status.care.row.missing", Component.translatable(action.titleKey()));
				g.text(font, fit(compactDetail, Math.max(35, rowRight - textX)), textX, rowY + 4,
					hasItem ? MEDICAL_WHITE : WARNING, false);
			} else {
				g.text(font, fit(Component.translatable(action.titleKey()), Math.max(35, rowRight - textX)), textX, rowY + 3,
					hasItem ? MEDICAL_WHITE : MUTED, false);
				Component detail = hasItem
					? Component.translatable("screen.earth_human.status.care.ready_timed", inventoryItem.getHoverName(),
						String.format(Locale.ROOT, "%.1f", action.durationTicks / 20.0))
					: Component.translatable("screen.earth_human.status.care.missing");
				g.text(font, fit(detail, Math.max(35, rowRight - textX)), textX, rowY + 14, hasItem ? ACCENT : WARNING, false);
			}
			if (isActive) {
				// Progress is the elapsed fraction. Remaining 30 of 120 ticks gives 0.75. The
				// Math.max guard stops a zero total from dividing by zero.
				double progress = 1.0 - (double) careState.remainingTicks() / Math.max(1, careState.totalTicks());
				drawThinBar(g, textX, rowY + rowHeight - 4, Math.max(20, rowRight - textX), progress, ACCENT);
			}
		}
	}

	private void drawSettings(GuiGraphicsExtractor g) {
		int x = contentLeft();
		int y = contentTop();
		drawSectionHeading(g, x, y, "screen.earth_human.status.settings.heading");
		// The preview box starts at y+126, below the sliders, which end at y+117 (y+19+78+20). It
		// is skipped on compact panels, which have no room for it.
		if (!compactHeight()) {
			int previewY = y + 126;
			g.fill(x, previewY, contentRight(), previewY + 40, 0xb0141a1c);
			g.outline(x, previewY, contentWidth(), 40, ACCENT_DARK);
			g.text(font, Component.translatable("screen.earth_human.settings.preview"), x + 7, previewY + 6, MUTED, false);
			double previewScale = 0.55;
			// The preview uses a fixed small scale but the current opacity. The chosen scale is
			// shown as a number beside it instead.
			BodyHudRenderer.draw(g, EarthHumanClient.syncedBody(), x + 58, previewY + 3, previewScale, HumanHudClientConfig.bodyHudOpacity());
			g.text(font, Component.translatable("screen.earth_human.settings.current_values", Math.round(HumanHudClientConfig.bodyHudScale() * 100.0),
				Math.round(HumanHudClientConfig.bodyHudOpacity() * 100.0)), x + 92, previewY + 7, MEDICAL_WHITE, false);
			g.text(font, fit(Component.translatable("screen.earth_human.settings.color_hint"), contentWidth() - 99),
				x + 92, previewY + 20, MUTED, false);
		}
	}

	private void drawSectionHeading(GuiGraphicsExtractor g, int x, int y, String key) {
		g.fill(x, y + 10, x + 10, y + 12, ACCENT);
		g.text(font, fit(Component.translatable(key), contentWidth() - 16), x + 15, y + 6, MEDICAL_WHITE, false);
	}

	private void drawMeter(GuiGraphicsExtractor g, int x, int y, int width, String labelKey, double ratio, String value, int color) {
		// The ratio is clamped so out-of-range values never draw past the bar. The value text is
		// right-aligned on the label line.
		double clamped = Math.max(0.0, Math.min(1.0, ratio));
		g.text(font, Component.translatable(labelKey), x, y, MUTED, false);
		g.text(font, value, x + width - font.width(value), y, MEDICAL_WHITE, false);
		g.fill(x, y + 11, x + width, y + 18, FRAME);
		g.outline(x, y + 11, width, 7, 0xff46514f);
		// The fill runs inside a 1 px border. A 100 px bar at 0.5 fills round(98 × 0.5) = 49 px.
		int filled = (int) Math.round((width - 2) * clamped);
		if (filled > 0) {
			g.fill(x + 1, y + 12, x + 1 + filled, y + 17, color);
		}
		// Faint ticks mark 25%, 50% and 75% across the bar.
		for (int marker = 1; marker < 4; marker++) {
			int markerX = x + width * marker / 4;
			g.fill(markerX, y + 12, markerX + 1, y + 17, 0x66323b3a);
		}
	}

	private void drawThinBar(GuiGraphicsExtractor g, int x, int y, int width, double ratio, int color) {
		double clamped = Math.max(0.0, Math.min(1.0, ratio));
		g.fill(x, y, x + width, y + 4, FRAME);
		int filled = (int) Math.round((width - 2) * clamped);
		if (filled > 0) {
			g.fill(x + 1, y + 1, x + 1 + filled, y + 3, color);
		}
	}

	private void drawRecommendation(GuiGraphicsExtractor g, int x, int y, int width, Component recommendation) {
		g.fill(x, y, x + width, y + 36, 0xd0212b2c);
		g.fill(x, y, x + 4, y + 36, ACCENT);
		g.text(font, Component.translatable("screen.earth_human.status.recommendation"), x + 9, y + 4, ACCENT, false);
		drawWrappedText(g, recommendation, x + 9, y + 15, width - 18, 2, MEDICAL_WHITE);
	}

	private void drawCompactRecommendation(GuiGraphicsExtractor g, int x, int y, int width, Component recommendation) {
		g.fill(x, y, x + width, y + 22, 0xd0212b2c);
		g.fill(x, y, x + 4, y + 22, ACCENT);
		g.centeredText(font, Component.literal("!"), x + 12, y + 7, ACCENT);
		drawWrappedText(g, recommendation, x + 22, y + 2, width - 30, 2, MEDICAL_WHITE);
	}

	private void drawCareFeedback(GuiGraphicsExtractor g, int x, int y, HumanCareStatePayload careState) {
		int top = y + 17;
		int boxHeight = compactHeight() ? 20 : 26;
		Component message;
		int color;
		if (careState.active()) {
			// byId can return null for an id the client does not know, so a generic running label
			// is used instead of a title.
			CareAction activeAction = CareAction.byId(careState.actionId());
			Component actionName = activeAction == null
				? Component.translatable("screen.earth_human.status.care.running")
				: Component.translatable(activeAction.titleKey());
			message = Component.translatable("screen.earth_human.status.care.active", actionName,
				String.format(Locale.ROOT, "%.1f", careState.remainingTicks() / 20.0));
			color = ACCENT;
		} else if (!careState.feedbackKey().isEmpty()) {
			message = Component.translatable(careState.feedbackKey());
			color = careFeedbackColor(careState.feedbackKey());
		} else {
			message = Component.translatable("screen.earth_human.status.care.idle");
			color = MUTED;
		}
		g.fill(x, top, contentRight(), top + boxHeight, 0xc0212b2c);
		g.fill(x, top, x + 3, top + boxHeight, color);
		drawWrappedText(g, message, x + 8, top + (compactHeight() ? 1 : 3), contentWidth() - 16, 2, color);
	}

	private int careFeedbackColor(String feedbackKey) {
		// The colour is picked by key suffix: completed is ACCENT, cancelled is MUTED, and any
		// other feedback is treated as a warning.
		if (feedbackKey.endsWith(".completed")) {
			return ACCENT;
		}
		if (feedbackKey.endsWith(".cancelled")) {
			return MUTED;
		}
		return WARNING;
	}

	private void drawWrappedText(GuiGraphicsExtractor g, Component text, int x, int y, int maxWidth, int maxLines, int color) {
		List<String> lines = wrapPlain(text, maxWidth, maxLines);
		for (int index = 0; index < lines.size(); index++) {
			// Lines are placed 10 px apart, so two lines take 20 px. That fits the 22 px compact
			// note box and the other boxes sized for two lines.
			g.text(font, lines.get(index), x, y + index * 10, color, false);
		}
	}

	// Breaks at the last space when it lies in the second half of the line; the final line is truncated with "...".
	private List<String> wrapPlain(Component text, int maxWidth, int maxLines) {
		List<String> lines = new ArrayList<>();
		String remaining = text.getString().strip();
		// The loop stops when the text runs out or maxLines lines have been produced, so the
		// result never has more than maxLines entries and is empty for blank text.
		while (!remaining.isEmpty() && lines.size() < maxLines) {
			if (font.width(remaining) <= maxWidth) {
				lines.add(remaining);
				break;
			}
			// On the last allowed line, the rest of the text is truncated with an ellipsis instead
			// of broken again.
			if (lines.size() == maxLines - 1) {
				lines.add(fitPlain(remaining, maxWidth));
				break;
			}
			String candidate = font.plainSubstrByWidth(remaining, maxWidth);
			// If not even one character fits, one character is still taken so the loop always
			// moves forward.
			if (candidate.isEmpty()) {
				candidate = remaining.substring(0, 1);
			}
			int consumed = candidate.length();
			int wordBreak = candidate.lastIndexOf(' ');
			// For example, a 12-char candidate with its last space at index 9 (> 6) is cut there,
			// consuming 10 chars including the space. A space at index 3 would be ignored, and the
			// line would break mid-word at full width.
			if (wordBreak > candidate.length() / 2) {
				candidate = candidate.substring(0, wordBreak);
				consumed = wordBreak + 1;
			}
			lines.add(candidate.stripTrailing());
			// Math.min guards the substring, and stripLeading drops the spaces left after a break.
			remaining = remaining.substring(Math.min(consumed, remaining.length())).stripLeading();
		}
		return lines;
	}

	private String fitPlain(String text, int maxWidth) {
		if (font.width(text) <= maxWidth) {
			return text;
		}
		String suffix = "...";
		// Width is reserved for the suffix, with at least 1 px left for the text, before it is cut
		// and the suffix appended.
		int allowed = Math.max(1, maxWidth - font.width(suffix));
		return font.plainSubstrByWidth(text, allowed).stripTrailing() + suffix;
	}

	private void drawLedger(GuiGraphicsExtractor g, int left, int top, int right, int bottom) {
		// Horizontal rules are drawn every 12 px, starting 10 px below the top of the content
		// surface.
		for (int y = top + 10; y < bottom; y += 12) {
			g.fill(left, y, right, y + 1, LEDGER);
		}
	}

	private void drawMedicalMark(GuiGraphicsExtractor g, int x, int y) {
		// A 17 px square with a 3 px thick cross drawn through its middle.
		g.fill(x, y, x + 17, y + 17, ACCENT_DARK);
		g.outline(x, y, 17, 17, ACCENT);
		g.fill(x + 7, y + 3, x + 10, y + 14, MEDICAL_WHITE);
		g.fill(x + 3, y + 7, x + 14, y + 10, MEDICAL_WHITE);
	}

	private void drawDiagnosticCorners(GuiGraphicsExtractor g, int x, int y, int width, int height) {
		// L-shaped brackets, 7 px long, are drawn inset 3 px in each of the four corners. Each
		// corner takes one horizontal and one vertical fill.
		int length = 7;
		g.fill(x + 3, y + 3, x + 3 + length, y + 4, ACCENT);
		g.fill(x + 3, y + 3, x + 4, y + 3 + length, ACCENT);
		g.fill(x + width - 3 - length, y + 3, x + width - 3, y + 4, ACCENT);
		g.fill(x + width - 4, y + 3, x + width - 3, y + 3 + length, ACCENT);
		g.fill(x + 3, y + height - 4, x + 3 + length, y + height - 3, ACCENT);
		g.fill(x + 3, y + height - 3 - length, x + 4, y + height - 3, ACCENT);
		g.fill(x + width - 3 - length, y + height - 4, x + width - 3, y + height - 3, ACCENT);
		g.fill(x + width - 4, y + height - 3 - length, x + width - 3, y + height - 3, ACCENT);
	}

	private Component recommendation(HumanStatus status, HumanBodySyncPayload body) {
		// Checks run in a fixed priority order and the first match wins: leg injury, hand injury,
		// any body part below 70%, hydration, fatigue, exertion, air quality, cold, then heat.
		// Hydration 20 with fatigue 90 returns the hydration advice.
		double worstBody = 1.0;
		for (BodyPart part : BodyPart.values()) {
			worstBody = Math.min(worstBody, body.value(part));
		}
		if (body.legInjury() >= 0.30) {
			return Component.translatable("screen.earth_human.status.recommend.leg");
		}
		if (body.rightHandInjury() >= 0.30) {
			return Component.translatable("screen.earth_human.status.recommend.hand");
		}
		if (worstBody < 0.70) {
			return Component.translatable("screen.earth_human.status.recommend.body");
		}
		if (status.hydration < 35.0) {
			return Component.translatable("screen.earth_human.status.recommend.hydration");
		}
		if (status.fatigue > 70.0) {
			return Component.translatable("screen.earth_human.status.recommend.fatigue");
		}
		if (status.exertionLoad > 70.0) {
			return Component.translatable("screen.earth_human.status.recommend.exertion");
		}
		if (status.airQuality < 35.0) {
			return Component.translatable("screen.earth_human.status.recommend.air_quality");
		}
		if (status.bodyTemperature < 35.8) {
			return Component.translatable("screen.earth_human.status.recommend.cold");
		}
		if (status.bodyTemperature > 38.0) {
			return Component.translatable("screen.earth_human.status.recommend.hot");
		}
		return Component.translatable("screen.earth_human.status.recommend.ok");
	}

	private ItemStack findCareItem(CareAction action) {
		// With no player, every action looks missing, so rows show the representative item and the
		// start buttons stay disabled.
		if (Minecraft.getInstance().player == null) {
			return ItemStack.EMPTY;
		}
		// The first slot whose stack has the action's tag is returned, and its hover name appears
		// in the row text.
		for (int slot = 0; slot < Minecraft.getInstance().player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = Minecraft.getInstance().player.getInventory().getItem(slot);
			if (stack.is(action.itemTag)) {
				return stack;
			}
		}
		return ItemStack.EMPTY;
	}

	private ItemStack representativeCareItem(CareAction action) {
		// This switch expression has no default, so a new CareAction constant will not compile
		// until it gets a case here.
		return switch (action) {
			case HYDRATE -> new ItemStack(EarthHumanItems.FILLED_CANTEEN.get());
			case BANDAGE -> new ItemStack(EarthHumanItems.STERILE_BANDAGE.get());
			case FIRST_AID -> new ItemStack(EarthHumanItems.BASIC_FIRST_AID_KIT.get());
			case WARM -> new ItemStack(EarthHumanItems.HEAT_PACK.get());
			case COOL -> new ItemStack(EarthHumanItems.COOLING_PACK.get());
		};
	}

	private Component fit(Component text, int maxWidth) {
		// Fitting works on the plain string and returns a literal, so any styling in the original
		// component is lost.
		return Component.literal(fitPlain(text.getString(), maxWidth));
	}

	private int careRowY(CareAction action) {
		// Care rows are stacked below the feedback box in enum ordinal order. addCareButtons and
		// drawCare share this method, so buttons and rows stay aligned.
		return contentTop() + (compactHeight() ? 39 : 47) + action.ordinal() * careRowStep();
	}

	private int careRowStep() {
		return compactHeight() ? 19 : 26;
	}

	private int panelWidth() {
		// The panel width is the window width minus 12, clamped to 310 to 468. A window narrower
		// than 310 px makes panelLeft negative, so the panel overhangs both sides.
		return Math.min(468, Math.max(310, width - 12));
	}

	private int panelHeight() {
		// The panel height is the window height minus 20, clamped to 228 to 286.
		return Math.min(286, Math.max(228, height - 20));
	}

	private int panelLeft() {
		return (width - panelWidth()) / 2;
	}

	private int panelTop() {
		return (height - panelHeight()) / 2;
	}

	private int contentLeft() {
		return panelLeft() + 16;
	}

	private int contentRight() {
		return panelLeft() + panelWidth() - 14;
	}

	private int contentTop() {
		return panelTop() + 65;
	}

	private int contentWidth() {
		return contentRight() - contentLeft();
	}

	private boolean compactWidth() {
		// A 400 px wide window gives a 388 px panel, which is below 390 and so uses the compact
		// width layout.
		return panelWidth() < 390;
	}

	private boolean compactHeight() {
		// A 270 px tall window gives a 250 px panel, which is below 260 and so uses the compact
		// height layout.
		return panelHeight() < 260;
	}

	private static double temperatureRatio(double temperature) {
		// Maps 32.0 °C to 0 and 42.5 °C to 1, so 37.0 °C gives about 0.48. drawMeter clamps values
		// outside that span.
		return (temperature - 32.0) / 10.5;
	}

	private static int temperatureColor(double temperature) {
		if (temperature < 35.5) return 0xff5c91b7;
		if (temperature > 38.2) return 0xffd8844f;
		return ACCENT;
	}

	private static int vitalColor(double ratio, boolean reverse) {
		// With reverse set, the ratio is flipped so that higher always means healthier before the
		// thresholds apply. Below 0.25 is DANGER and below 0.55 is WARNING.
		double health = reverse ? 1.0 - ratio : ratio;
		if (health < 0.25) return DANGER;
		if (health < 0.55) return WARNING;
		return ACCENT;
	}

	private static int bodyColor(double ratio) {
		// A part at or below 1% is drawn near-black, set apart from the merely dangerous range
		// below 30%.
		if (ratio <= 0.01) return 0xff080a0a;
		if (ratio < 0.30) return DANGER;
		if (ratio < 0.65) return WARNING;
		return ACCENT;
	}

	private static int airQualityColor(double value) {
		if (value < 15.0) return DANGER;
		if (value < 35.0) return WARNING;
		return ACCENT;
	}

	/**
	 * A slider that maps its 0 to 1 position linearly onto [min, max]. It writes each change to
	 * the config through setter and labels itself with the value as a rounded percent.
	 */
	private static final class ConfigSlider extends AbstractSliderButton {
		private final String messageKey;
		private final double min;
		private final double max;
		private final DoubleConsumer setter;

		private ConfigSlider(int x, int y, int width, String messageKey, double current, double min, double max, DoubleConsumer setter) {
			// The starting position normalises the current value, so a scale of 1.3 in the 0.6 to
			// 2.0 range starts at 0.5. min and max must differ, or this divides by zero.
			super(x, y, width, 20, sliderMessage(messageKey, current), (current - min) / (max - min));
			this.messageKey = messageKey;
			this.min = min;
			this.max = max;
			this.setter = setter;
		}

		@Override
		protected void updateMessage() {
			setMessage(sliderMessage(messageKey, currentValue()));
		}

		@Override
		protected void applyValue() {
			// Every change is pushed to the config at once, so the settings preview reflects it on
			// the next frame.
			setter.accept(currentValue());
		}

		private double currentValue() {
			return min + value * (max - min);
		}

		private static Component sliderMessage(String key, double value) {
			// The value is passed to the translation as a rounded percent, so 1.3 becomes 130 and
			// 0.55 becomes 55.
			return Component.translatable(key, Math.round(value * 100.0));
		}
	}
}
