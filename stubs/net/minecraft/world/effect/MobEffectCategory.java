// Stand-in for Minecraft's MobEffectCategory (no registry serves Minecraft).
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL,
    HARMFUL,
    NEUTRAL
}
