// Stand-in for Minecraft's StatType (no registry serves Minecraft).
package net.minecraft.stats;

public record StatType<T>(String name) {
}
