// Stand-in for Minecraft's DamageType (no registry serves Minecraft); damage types are known by their keys here.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
