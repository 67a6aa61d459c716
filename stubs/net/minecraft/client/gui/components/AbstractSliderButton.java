// Stand-in for Minecraft's AbstractSliderButton (no registry serves Minecraft): a click sets the value (0..1)
// from where along the track it lands, then the subclass applies it and updates its message.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    private static final int HANDLE_WIDTH = 8;

    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mouseX, double mouseY) {
        double track = width - HANDLE_WIDTH;
        value = Math.max(0.0, Math.min(1.0, (mouseX - (x + HANDLE_WIDTH / 2)) / track));
        // Applies even an unchanged value; Minecraft's slider applies only on a change.
        applyValue();
        updateMessage();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
        int handleX = x + (int) Math.round(value * (width - HANDLE_WIDTH));
        guiGraphics.outline(handleX, y, HANDLE_WIDTH, height, 0xFFE0E0E0);
    }
}
