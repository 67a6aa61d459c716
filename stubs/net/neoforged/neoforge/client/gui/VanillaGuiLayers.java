// Stand-in for NeoForge's VanillaGuiLayers (no registry serves NeoForge): ids of Minecraft's own HUD layers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
    public static final Identifier FOOD_LEVEL = Identifier.fromNamespaceAndPath("minecraft", "food_level");

    private VanillaGuiLayers() {
    }
}
