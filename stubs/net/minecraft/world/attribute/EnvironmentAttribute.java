// Stand-in for Minecraft's EnvironmentAttribute (no registry serves Minecraft): a value a dimension gives each place.
package net.minecraft.world.attribute;

import java.util.function.Function;

import net.minecraft.world.level.Level;

public record EnvironmentAttribute<T>(String name, Function<Level, T> valueIn) {
}
