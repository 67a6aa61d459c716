// Stand-in for Minecraft's ItemUseAnimation (no registry serves Minecraft).
package net.minecraft.world.item;

/**
 * Fewer values than Minecraft, which also has CROSSBOW, SPYGLASS and others.
 */
public enum ItemUseAnimation {
    NONE,
    EAT,
    DRINK,
    BLOCK,
    BOW,
    SPEAR,
    BRUSH
}
