// Stand-in for Minecraft's BedRule (no registry serves Minecraft): when a dimension's beds let players sleep.
package net.minecraft.world.attribute;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public record BedRule(boolean nightOnly, boolean explodes) {
    public static final BedRule CAN_SLEEP_WHEN_DARK = new BedRule(true, false);
    public static final BedRule EXPLODES = new BedRule(false, true);

    public boolean canSleep(Level level) {
        return !explodes && (!nightOnly || level.isDarkOutside());
    }

    public boolean canSetSpawn(Level level) {
        return !explodes;
    }

    public Player.BedSleepingProblem asProblem() {
        return explodes ? Player.BedSleepingProblem.NOT_POSSIBLE_HERE : Player.BedSleepingProblem.NOT_POSSIBLE_NOW;
    }
}
