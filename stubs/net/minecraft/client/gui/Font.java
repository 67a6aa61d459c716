// Stand-in for Minecraft's Font (no registry serves Minecraft): text measured with a small Java2D font.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class Font {
    private static final java.awt.Font AWT_FONT;
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, false, false);

    static {
        System.setProperty("java.awt.headless", "true");
        // Widths come from an 8-point sans-serif font, so they differ from Minecraft's own glyph
        // widths.
        AWT_FONT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    }

    public final int lineHeight = 9;

    /** The Java2D font text is measured and drawn with. */
    static java.awt.Font awtFont() {
        return AWT_FONT;
    }

    public int width(String text) {
        if (text.isEmpty()) {
            return 0;
        }
        return (int) Math.ceil(AWT_FONT.getStringBounds(text, CONTEXT).getWidth());
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The longest start of the text that fits in the width. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        int end = 0;
        while (end < text.length() && width(text.substring(0, end + 1)) <= maxWidth) {
            end++;
        }
        return text.substring(0, end);
    }

    /** Word wrap: lines break at spaces (and at line breaks); a word wider than a line is broken inside. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                if (word.isEmpty()) {
                    continue;
                }
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (width(candidate) <= maxWidth) {
                    line = candidate;
                    continue;
                }
                if (!line.isEmpty()) {
                    lines.add(new FormattedCharSequence(line));
                }
                line = word;
                while (width(line) > maxWidth && line.length() > 1) {
                    String part = plainSubstrByWidth(line, maxWidth);
                    if (part.isEmpty()) {
                        part = line.substring(0, 1);
                    }
                    lines.add(new FormattedCharSequence(part));
                    line = line.substring(part.length());
                }
            }
            lines.add(new FormattedCharSequence(line));
        }
        return lines;
    }
}
