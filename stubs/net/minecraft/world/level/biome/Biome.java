// Stand-in for Minecraft's Biome (no registry serves Minecraft): only its base temperature.
package net.minecraft.world.level.biome;

public record Biome(float baseTemperature) {
    public float getBaseTemperature() {
        return baseTemperature;
    }
}
