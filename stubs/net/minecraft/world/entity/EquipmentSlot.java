// Stand-in for Minecraft's EquipmentSlot (no registry serves Minecraft).
package net.minecraft.world.entity;

/**
 * Only two slots, unlike Minecraft, which also has OFFHAND, FEET, LEGS, CHEST and BODY.
 */
public enum EquipmentSlot {
    MAINHAND,
    HEAD
}
