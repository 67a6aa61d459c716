/*
 * Lays out and paints a small body silhouette in a chosen screen corner from synced body health
 * values. placement reads the client config's scale and corner to find the box, and draw fills a
 * translucent frame, corner ticks and one rectangle per body region, each placed on a 38 by 60
 * base grid and multiplied by the scale. Region colours come from partColor, which clamps each
 * value to 0..1 and shifts from red towards green as it rises; injury severities are first
 * inverted into conditions. Placement.contains tests the same 2-pixel-padded frame that draw
 * paints.
 */
package com.seltedex.earthhuman.client;

import com.seltedex.earthhuman.BodyPart;
import com.seltedex.earthhuman.HumanBodySyncPayload;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Draws the compact corner health silhouette. */
public final class BodyHudRenderer {
    private static final int BASE_WIDTH = 38;
    private static final int BASE_HEIGHT = 60;

    private BodyHudRenderer() {}

    public static int width(double scale) { return Math.max(1, scaled(BASE_WIDTH, scale)); }

    public static int height(double scale) { return Math.max(1, scaled(BASE_HEIGHT, scale)); }

    /**
     * Both axes keep a 6-pixel margin from the chosen edge; for example a 320-wide screen, scale 1
     * and a right corner give x = 320 - 38 - 6 = 276.
     */
    public static Placement placement(int guiWidth, int guiHeight) {
        double scale = HumanHudClientConfig.bodyHudScale();
        int width = width(scale);
        int height = height(scale);
        int margin = 6;
        int x = switch (HumanHudClientConfig.bodyHudCorner()) {
            case TOP_LEFT, BOTTOM_LEFT -> margin;
            case TOP_RIGHT, BOTTOM_RIGHT -> guiWidth - width - margin;
        };
        int y = switch (HumanHudClientConfig.bodyHudCorner()) {
            case TOP_LEFT, TOP_RIGHT -> margin;
            case BOTTOM_LEFT, BOTTOM_RIGHT -> guiHeight - height - margin;
        };
        return new Placement(x, y, width, height);
    }

    public static void draw(GuiGraphicsExtractor g, HumanBodySyncPayload body, int x, int y,
                            double scale, double opacity) {
        int w = width(scale), h = height(scale);
        // Frame alpha follows opacity directly, so opacity 0 hides it, while segments use alpha(),
        // which never drops below 26.
        int background = withAlpha(0x101617, (int) Math.round(108 * opacity));
        int edge = withAlpha(0x8FA39D, (int) Math.round(115 * opacity));
        g.fill(x - 2, y - 2, x + w + 2, y + h + 2, background);
        g.outline(x - 2, y - 2, w + 4, h + 4, edge);
        drawCornerMarks(g, x, y, scale, opacity);
        drawSegment(g, x, y, scale, opacity, body.value(BodyPart.HEAD), 13, 2, 12, 11);
        drawSegment(g, x, y, scale, opacity, body.value(BodyPart.TORSO), 10, 15, 18, 24);
        // The arm at base x 4 is coloured by the inverted right-hand injury and the arm at x 28 by
        // limb integrity; both leg rectangles share one leg condition.
        double limbIntegrity = body.value(BodyPart.LIMBS);
        double rightHandCondition = injuryCondition(body.rightHandInjury());
        double legCondition = injuryCondition(body.legInjury());
        drawSegment(g, x, y, scale, opacity, rightHandCondition, 4, 16, 6, 28);
        drawSegment(g, x, y, scale, opacity, limbIntegrity, 28, 16, 6, 28);
        drawSegment(g, x, y, scale, opacity, legCondition, 11, 41, 7, 18);
        drawSegment(g, x, y, scale, opacity, legCondition, 20, 41, 7, 18);
    }

    /**
     * Paints a rectangle given in base-grid units inside a 1-pixel dark border; the lighter top
     * strip is skipped for segments under 3 by 4 pixels or empty ones.
     */
    private static void drawSegment(GuiGraphicsExtractor g, int originX, int originY, double scale,
                                    double opacity, double ratio, int x, int y, int width, int height) {
        int sx = originX + scaled(x, scale), sy = originY + scaled(y, scale);
        int sw = Math.max(1, scaled(width, scale)), sh = Math.max(1, scaled(height, scale));
        int outline = withAlpha(0x07100E, alpha(opacity));
        int fill = partColor(ratio, opacity);
        g.fill(sx - 1, sy - 1, sx + sw + 1, sy + sh + 1, outline);
        g.fill(sx, sy, sx + sw, sy + sh, fill);
        if (sh >= 4 && sw >= 3 && ratio > 0.001) {
            g.fill(sx + 1, sy + 1, sx + sw - 1, sy + 2, highlight(fill, opacity));
        }
    }

    private static void drawCornerMarks(GuiGraphicsExtractor g, int x, int y, double scale,
                                        double opacity) {
        int color = withAlpha(0x7BB69F, (int) Math.round(150 * opacity));
        // Tick length is at least 2 pixels so the corner marks stay visible at small scales.
        int len = Math.max(2, scaled(4, scale));
        int w = width(scale), h = height(scale);
        g.fill(x, y, x + len, y + 1, color);
        g.fill(x, y, x + 1, y + len, color);
        g.fill(x + w - len, y, x + w, y + 1, color);
        g.fill(x + w - 1, y, x + w, y + len, color);
        g.fill(x, y + h - 1, x + len, y + h, color);
        g.fill(x, y + h - len, x + 1, y + h, color);
        g.fill(x + w - len, y + h - 1, x + w, y + h, color);
        g.fill(x + w - 1, y + h - len, x + w, y + h, color);
    }

    /**
     * Example: ratio 1 gives rgb 82,192,112 and ratio 0.5 gives 148,126,83; ratios at or below
     * 0.001 show a near-black empty segment.
     */
    private static int partColor(double ratio, double opacity) {
        double value = Math.max(0.0, Math.min(1.0, ratio));
        if (value <= 0.001) return withAlpha(0x050707, alpha(opacity));
        int red = (int) Math.round(214 - value * 132);
        int green = (int) Math.round(60 + value * 132);
        int blue = (int) Math.round(54 + value * 58);
        return withAlpha((red << 16) | (green << 8) | blue, alpha(opacity));
    }

    /**
     * Severity 0.25 gives 0.75; severities of 1 or more give 0, and negative ones give 1.
     */
    private static double injuryCondition(double severity) { return Math.max(0.0, Math.min(1.0, 1.0 - severity)); }

    /**
     * Brightens each channel by 28, capped at 255, drawn at 72% of the segment alpha.
     */
    private static int highlight(int color, double opacity) {
        int rgb = color & 0xFFFFFF;
        int r = Math.min(255, ((rgb >> 16) & 255) + 28);
        int g = Math.min(255, ((rgb >> 8) & 255) + 28);
        int b = Math.min(255, (rgb & 255) + 28);
        return withAlpha((r << 16) | (g << 8) | b, (int) Math.round(alpha(opacity) * 0.72));
    }

    /**
     * Alpha is clamped to 0..255 and any bits above the low 24 of rgb are dropped before packing
     * as ARGB.
     */
    private static int withAlpha(int rgb, int alpha) { return (Math.max(0, Math.min(255, alpha)) << 24) | (rgb & 0xFFFFFF); }

    /**
     * Opacity is clamped to 0.1..1, so opacity 0 still yields round(25.5) = 26.
     */
    private static int alpha(double opacity) { return (int) Math.round(Math.max(0.1, Math.min(1.0, opacity)) * 255.0); }

    /**
     * Scales below 0.1 are raised to 0.1; scale 0.5 turns the 38 by 60 base into 19 by 30.
     */
    private static int scaled(int value, double scale) { return (int) Math.round(value * Math.max(0.1, scale)); }

    public record Placement(int x, int y, int width, int height) {
        /**
         * Bounds include the 2-pixel frame draw paints around the box, with exclusive right and
         * bottom edges.
         */
        public boolean contains(double mouseX, double mouseY) {
            return mouseX >= x - 2 && mouseX < x + width + 2 && mouseY >= y - 2 && mouseY < y + height + 2;
        }
    }
}
