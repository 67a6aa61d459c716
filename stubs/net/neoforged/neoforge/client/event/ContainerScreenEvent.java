// Stand-in for NeoForge's ContainerScreenEvent (no registry serves NeoForge): events about an open container
// screen. Coordinates are screen coordinates here.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.neoforged.bus.api.Event;

public abstract class ContainerScreenEvent extends Event {
    private final AbstractContainerScreen containerScreen;

    protected ContainerScreenEvent(AbstractContainerScreen containerScreen) {
        this.containerScreen = containerScreen;
    }

    public AbstractContainerScreen getContainerScreen() {
        return containerScreen;
    }

    public abstract static class Render extends ContainerScreenEvent {
        private final GuiGraphicsExtractor guiGraphics;
        private final int mouseX;
        private final int mouseY;

        protected Render(AbstractContainerScreen containerScreen, GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
            super(containerScreen);
            this.guiGraphics = guiGraphics;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public GuiGraphicsExtractor getGuiGraphics() {
            return guiGraphics;
        }

        public int getMouseX() {
            return mouseX;
        }

        public int getMouseY() {
            return mouseY;
        }

        /** After the panel and slots are drawn, before the widgets. */
        public static final class Foreground extends Render {
            public Foreground(AbstractContainerScreen containerScreen, GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
                super(containerScreen, guiGraphics, mouseX, mouseY);
            }
        }
    }
}
