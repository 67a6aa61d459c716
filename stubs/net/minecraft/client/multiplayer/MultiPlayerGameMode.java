// Stand-in for Minecraft's MultiPlayerGameMode (no registry serves Minecraft): the client's view of the game mode.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Survival or adventure: the player is neither creative nor spectator. */
    public boolean canHurtPlayer() {
        LocalPlayer player = minecraft.player;
        return player != null && !player.isCreative() && !player.isSpectator();
    }
}
