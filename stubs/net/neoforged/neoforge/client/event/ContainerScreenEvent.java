// Stand-in for NeoForge's ContainerScreenEvent (no registry serves NeoForge): events about an open container
// screen. Coordinates are screen coordinates, but the foreground renders from the panel's corner.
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

        protected Render(AbstractContainerScreen containerScreen, GuiGraphicsExtractor guiGraphics) {
            super(containerScreen);
            this.guiGraphics = guiGraphics;
        }

        public GuiGraphicsExtractor getGuiGraphics() {
            return guiGraphics;
        }

        /** After the panel and slots are drawn, before the widgets; drawing starts at the panel's corner. */
        public static final class Foreground extends Render {
            public Foreground(AbstractContainerScreen containerScreen, GuiGraphicsExtractor guiGraphics) {
                super(containerScreen, guiGraphics);
            }
        }
    }
}
