// Stand-in for Minecraft's AttributeModifier (no registry serves Minecraft): an amount added to an attribute.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public record AttributeModifier(Identifier id, double amount) {
}
