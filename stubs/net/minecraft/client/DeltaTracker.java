// Stand-in for Minecraft's DeltaTracker (no registry serves Minecraft): the frame timing handed to GUI layers.
package net.minecraft.client;

public interface DeltaTracker {
    /** The timing the host draws its HUD frames with. */
    DeltaTracker ONE = new DeltaTracker() {
    };
}
