// Stand-in for Minecraft's Checkbox (no registry serves Minecraft): a click toggles it and tells its listener.
// Its message carries an [x] / [ ] mark so the state shows in text.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public final class Checkbox extends AbstractWidget {
    /**
     * Minecraft sizes the box from the font's line height and draws it from GUI sprites; this stub
     * uses a fixed 17 and plain colour fills instead.
     */
    private static final int BOX_SIZE = 17;
    private static final int LABEL_OFFSET = 20;

    private final Component label;
    private final OnValueChange onValueChange;
    private boolean selected;

    private Checkbox(int x, int y, int width, Component label, boolean selected, OnValueChange onValueChange) {
        super(x, y, width, BOX_SIZE, label);
        this.label = label;
        this.onValueChange = onValueChange;
        this.selected = selected;
        updateMessage();
    }

    public static Builder builder(Component label, Font font) {
        return new Builder(label, font);
    }

    public boolean selected() {
        return selected;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        selected = !selected;
        updateMessage();
        if (onValueChange != null) {
            onValueChange.onValueChange(this, selected);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        Font font = Minecraft.getInstance().font;
        guiGraphics.fill(x, y, x + BOX_SIZE, y + BOX_SIZE, 0xFF202526);
        guiGraphics.outline(x, y, BOX_SIZE, BOX_SIZE, active ? 0xFFA7B0AD : 0xFF4A5250);
        if (selected) {
            guiGraphics.fill(x + 4, y + 4, x + BOX_SIZE - 4, y + BOX_SIZE - 4, 0xFFE0E0E0);
        }
        guiGraphics.text(font, getMessage(), x + LABEL_OFFSET, y + (BOX_SIZE - font.lineHeight) / 2 + 1,
                active ? 0xFFE0E0E0 : 0xFFA0A0A0, true);
    }

    /**
     * Minecraft's Checkbox keeps the plain label as its message and shows its state only in the
     * drawn box, so the [x] / [ ] prefix and the text it makes exist only in this stub.
     */
    private void updateMessage() {
        setMessage(Component.literal((selected ? "[x] " : "[ ] ") + label.getString()));
    }

    @FunctionalInterface
    public interface OnValueChange {
        void onValueChange(Checkbox checkbox, boolean value);
    }

    public static final class Builder {
        private final Component label;
        private final Font font;
        private int x;
        private int y;
        private int maxWidth = Integer.MAX_VALUE;
        private boolean selected;
        private OnValueChange onValueChange;
        private Tooltip tooltip;

        private Builder(Component label, Font font) {
            this.label = label;
            this.font = font;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder onValueChange(OnValueChange onValueChange) {
            this.onValueChange = onValueChange;
            return this;
        }

        public Builder tooltip(Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Checkbox build() {
            int width = Math.min(maxWidth, LABEL_OFFSET + font.width(label));
            Checkbox checkbox = new Checkbox(x, y, width, label, selected, onValueChange);
            checkbox.setTooltip(tooltip);
            return checkbox;
        }
    }
}
