// Stand-in for NeoForge's RegisterGuiLayersEvent (no registry serves NeoForge): adds HUD layers to the
// client's GUI.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayer;

public final class RegisterGuiLayersEvent extends Event {
    /** Layers go on the one client's GUI. */
    public RegisterGuiLayersEvent() {
    }

    /** Draws the layer right after the layer {@code other}, or last when there is no such layer. */
    public void registerAbove(Identifier other, Identifier id, GuiLayer layer) {
        List<Gui.Layer> layers = Minecraft.getInstance().gui.layers;
        int position = layers.size();
        for (int index = 0; index < layers.size(); index++) {
            if (layers.get(index).id().equals(other)) {
                position = index + 1;
            }
        }
        layers.add(position, new Gui.Layer(id, layer));
    }
}
