// Stand-in for Minecraft's EnvironmentAttributes (no registry serves Minecraft).
package net.minecraft.world.attribute;

import net.minecraft.world.level.Level;

public final class EnvironmentAttributes {
    /**
     * Unlike the game, beds in the End don't explode here.
     */
    public static final EnvironmentAttribute<BedRule> BED_RULE = new EnvironmentAttribute<>("bed_rule",
            level -> level.dimension() == Level.NETHER ? BedRule.EXPLODES : BedRule.CAN_SLEEP_WHEN_DARK);

    private EnvironmentAttributes() {
    }
}
