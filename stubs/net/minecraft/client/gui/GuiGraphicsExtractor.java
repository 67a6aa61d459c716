// Stand-in for Minecraft's GuiGraphicsExtractor (no registry serves Minecraft): draws fills, outlines, text and
// item squares into a Java2D image and remembers every string it drew.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public final class GuiGraphicsExtractor {
    private static final int ITEM_COLOR = 0xFF8B8B8B;
    /** Text sits on a baseline 7 pixels below its top, over the 9-pixel line. */
    private static final int BASELINE = 7;

    private final int guiWidth;
    private final int guiHeight;
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> texts = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth, int guiHeight) {
        java.awt.Font awtFont = Font.awtFont();
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.image = new BufferedImage(guiWidth, guiHeight, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
        graphics.setComposite(AlphaComposite.SrcOver);
        graphics.setFont(awtFont);
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    /** Fills the rectangle between two corners, blended over what is there by the colour's alpha. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        int left = Math.min(x1, x2);
        int top = Math.min(y1, y2);
        int right = Math.max(x1, x2);
        int bottom = Math.max(y1, y2);
        if (right == left || bottom == top) {
            return;
        }
        graphics.setColor(new Color(color, true));
        graphics.fillRect(left, top, right - left, bottom - top);
    }

    /** A one-pixel frame just inside the rectangle. */
    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        if (text.isEmpty()) {
            return;
        }
        int baseline = y + BASELINE;
        if (shadow) {
            int rgb = color & 0xFFFFFF;
            int dark = ((rgb >> 2) & 0x3F3F3F) | (color & 0xFF000000);
            graphics.setColor(new Color(dark, true));
            graphics.drawString(text, x + 1, baseline + 1);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, baseline);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    /** Text with a shadow, centred on the x. */
    public void centeredText(Font font, Component text, int centerX, int y, int color) {
        String string = text.getString();
        text(font, string, centerX - font.width(string) / 2, y, color, true);
    }

    /** Items are not rendered here: a stack is a blank grey square. */
    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            fill(x, y, x + 16, y + 16, ITEM_COLOR);
        }
    }

    /** The host's pose translation: moves the origin of everything drawn after it. */
    public void translate(int x, int y) {
        graphics.translate(x, y);
    }

    public BufferedImage image() {
        return image;
    }

    /** Every string drawn, in order. */
    public List<String> texts() {
        return texts;
    }
}
