// Stand-in for Minecraft's DataComponentMap (no registry serves Minecraft): a stack's data components.
package net.minecraft.core.component;

import java.util.Map;

public record DataComponentMap(Map<String, Object> values) {
}
