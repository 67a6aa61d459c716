// Stand-in for Minecraft's EnvironmentAttributeSystem (no registry serves Minecraft): reads an attribute at a place.
package net.minecraft.world.attribute;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public record EnvironmentAttributeSystem(Level level) {
    public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) {
        // The position is ignored here, whereas Minecraft's value can differ from place to place.
        return attribute.valueIn().apply(level);
    }
}
