// Stand-in for NeoForge's PlayerWakeUpEvent (no registry serves NeoForge): a sleeping player gets up.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerWakeUpEvent extends PlayerEvent {
    /**
     * Both flags are ignored here; NeoForge exposes them.
     */
    public PlayerWakeUpEvent(Player player, boolean wakeImmediately, boolean updateLevel) {
        super(player);
    }
}
