// Stand-in for Minecraft's InteractionHand (no registry serves Minecraft).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
