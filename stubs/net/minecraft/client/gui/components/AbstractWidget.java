// Stand-in for Minecraft's AbstractWidget (no registry serves Minecraft): a box on a screen with a message,
// an optional tooltip, drawn as a filled box with its text, reacting to clicks while active.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    public boolean active = true;
    private Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        // Ignores active, unlike Minecraft, where an inactive widget is never under the mouse.
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** What a left click on an active widget does. */
    public abstract void onClick(double mouseX, double mouseY);

    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        Font font = Minecraft.getInstance().font;
        guiGraphics.fill(x, y, x + width, y + height, active ? 0xFF3A4244 : 0xFF202526);
        guiGraphics.outline(x, y, width, height, active ? 0xFFA7B0AD : 0xFF4A5250);
        guiGraphics.centeredText(font, message, x + width / 2, y + (height - font.lineHeight) / 2 + 1,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
