// Stand-in for Minecraft's InteractionResult (no registry serves Minecraft).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    FAIL,
    PASS
}
