/*
 * Shows a six-page guide in a centred panel, with previous and next buttons that wrap around and a
 * button that opens the status screen. The current page index is the only mutable state; changing
 * it calls init again, which rebuilds the buttons. Each frame draws the frame, title, page
 * counter, page title and word-wrapped body text, stopping before the text reaches the button row.
 * The game is not paused, and closing returns to the screen it was opened from.
 */
package com.seltedex.earthhuman.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class EarthHumanGuideScreen extends Screen {
    /**
     * Has to equal the number of Page constants, because values()[page] is indexed by a page
     * number taken modulo this count.
     */
    private static final int PAGE_COUNT = 6;
    private static final int BACKDROP = 0xC0101314;
    private static final int FRAME = 0xFF111719;
    private static final int SURFACE = 0xFF1B2325;
    private static final int SURFACE_ALT = 0xFF242E30;
    private static final int EDGE = 0xFF667673;
    private static final int ACCENT = 0xFF7BB69F;
    private static final int TEXT = 0xFFF0F2EC;
    private static final int MUTED = 0xFFB3BFBA;

    private final Screen parent;
    /**
     * Zero-based index into Page, kept within 0 to PAGE_COUNT - 1 by changePage.
     */
    private int page;

    public EarthHumanGuideScreen(Screen parent) {
        super(Component.translatable("screen.earth_human.guide.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Clearing first matters because changePage calls init again, and without it every page
        // change would stack another set of buttons.
        clearWidgets();
        int left = panelLeft();
        int top = panelTop();
        int width = panelWidth();
        int bottom = top + panelHeight();
        addRenderableWidget(Button.builder(
                Component.translatable("screen.earth_human.guide.previous"),
                button -> changePage(-1)
        ).bounds(left + 12, bottom - 27, 60, 18).build());
        addRenderableWidget(Button.builder(
                Component.translatable("screen.earth_human.guide.open_status"),
                button -> Minecraft.getInstance().gui.setScreen(new EarthHumanStatusScreen(this, 0))
        ).bounds(left + (width - 112) / 2, bottom - 27, 112, 18).build());
        addRenderableWidget(Button.builder(
                Component.translatable("screen.earth_human.guide.next"),
                button -> changePage(1)
        ).bounds(left + width - 72, bottom - 27, 60, 18).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
                                   float partialTick) {
        guiGraphics.fill(0, 0, width, height, BACKDROP);
        int left = panelLeft();
        int top = panelTop();
        int panelWidth = panelWidth();
        int panelHeight = panelHeight();
        guiGraphics.fill(left, top, left + panelWidth, top + panelHeight, FRAME);
        guiGraphics.outline(left, top, panelWidth, panelHeight, EDGE);
        guiGraphics.fill(left + 3, top + 3, left + panelWidth - 3, top + 34, SURFACE_ALT);
        guiGraphics.fill(left + 3, top + 37, left + panelWidth - 3, top + panelHeight - 34, SURFACE);
        guiGraphics.fill(left + 7, top + 37, left + 10, top + panelHeight - 34, ACCENT);
        guiGraphics.text(font, Component.translatable("screen.earth_human.guide.title"),
                left + 14, top + 10, TEXT, false);
        // The counter shows the page one-based, so the first page reads as page 1 of 6.
        guiGraphics.text(font, Component.translatable("screen.earth_human.guide.page_counter",
                page + 1, PAGE_COUNT), left + panelWidth - 60, top + 11, MUTED, false);
        Page content = Page.values()[page];
        guiGraphics.text(font, Component.translatable(content.titleKey), left + 18, top + 48,
                ACCENT, false);
        // Body text wraps at the panel width minus 38, which leaves room for the left inset and
        // the accent strip.
        List<FormattedCharSequence> lines = font.split(
                Component.translatable(content.bodyKey), panelWidth - 38);
        int lineY = top + 68;
        for (FormattedCharSequence line : lines) {
            // Lines whose y would pass top + panelHeight - 48 are dropped; at the maximum height
            // of 224, lines start at 68 and step by 12, so at most 10 lines fit.
            if (lineY > top + panelHeight - 48) {
                break;
            }
            guiGraphics.text(font, line, left + 18, lineY, TEXT, false);
            lineY += 12;
        }
        // The superclass draws the widgets after the panel so the buttons appear on top of it.
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(parent);
    }

    private void changePage(int direction) {
        // floorMod keeps the index non-negative, so going back from page 0 gives 5 and going
        // forward from 5 gives 0.
        page = Math.floorMod(page + direction, PAGE_COUNT);
        init();
    }

    private int panelWidth() {
        // The panel width keeps an 8-pixel margin on each side but stays between 300 and 456; a
        // 400-wide screen gives 384.
        return Math.min(456, Math.max(300, width - 16));
    }

    private int panelHeight() {
        // The panel height is clamped the same way, between 190 and 224.
        return Math.min(224, Math.max(190, height - 16));
    }

    private int panelLeft() {
        return (width - panelWidth()) / 2;
    }

    private int panelTop() {
        return (height - panelHeight()) / 2;
    }

    /**
     * The order of the constants is the page order, and each page pairs a translation key for its
     * title with one for its body text.
     */
    private enum Page {
        BODY("screen.earth_human.guide.body.title", "screen.earth_human.guide.body.body"),
        VITALS("screen.earth_human.guide.vitals.title", "screen.earth_human.guide.vitals.body"),
        CARE("screen.earth_human.guide.care.title", "screen.earth_human.guide.care.body"),
        ACTIVITY("screen.earth_human.guide.activity.title", "screen.earth_human.guide.activity.body"),
        ENVIRONMENT("screen.earth_human.guide.environment.title", "screen.earth_human.guide.environment.body"),
        COMPATIBILITY("screen.earth_human.guide.compatibility.title", "screen.earth_human.guide.compatibility.body");

        private final String titleKey;
        private final String bodyKey;

        Page(String titleKey, String bodyKey) {
            this.titleKey = titleKey;
            this.bodyKey = bodyKey;
        }
    }
}
