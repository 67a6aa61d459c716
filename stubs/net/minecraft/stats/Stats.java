// Stand-in for Minecraft's Stats (no registry serves Minecraft): the movement statistics, counted in centimetres.
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public final class Stats {
    public static final StatType<Identifier> CUSTOM = new StatType<>("custom");
    /**
     * The game registers each of these as a custom stat and formats it as a distance. Here they
     * are bare ids, so nothing registers or formats them.
     */
    public static final Identifier WALK_ONE_CM = Identifier.parse("walk_one_cm");
    public static final Identifier CROUCH_ONE_CM = Identifier.parse("crouch_one_cm");
    public static final Identifier SPRINT_ONE_CM = Identifier.parse("sprint_one_cm");
    public static final Identifier SWIM_ONE_CM = Identifier.parse("swim_one_cm");
    public static final Identifier WALK_ON_WATER_ONE_CM = Identifier.parse("walk_on_water_one_cm");
    public static final Identifier WALK_UNDER_WATER_ONE_CM = Identifier.parse("walk_under_water_one_cm");
    public static final Identifier CLIMB_ONE_CM = Identifier.parse("climb_one_cm");
    public static final Identifier MINECART_ONE_CM = Identifier.parse("minecart_one_cm");
    public static final Identifier BOAT_ONE_CM = Identifier.parse("boat_one_cm");
    public static final Identifier PIG_ONE_CM = Identifier.parse("pig_one_cm");
    public static final Identifier HAPPY_GHAST_ONE_CM = Identifier.parse("happy_ghast_one_cm");
    public static final Identifier HORSE_ONE_CM = Identifier.parse("horse_one_cm");
    public static final Identifier STRIDER_ONE_CM = Identifier.parse("strider_one_cm");
    public static final Identifier NAUTILUS_ONE_CM = Identifier.parse("nautilus_one_cm");
    public static final Identifier AVIATE_ONE_CM = Identifier.parse("aviate_one_cm");
    public static final Identifier FLY_ONE_CM = Identifier.parse("fly_one_cm");

    private Stats() {
    }
}
