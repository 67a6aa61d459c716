// Stand-in for Minecraft's Bootstrap (no registry serves Minecraft): fills the vanilla registries.
package net.minecraft.server;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;

public final class Bootstrap {
    private Bootstrap() {
    }

    public static void bootStrap() {
        // Only initialises Items and MobEffects here, unlike Minecraft.
        Items.AIR.getClass();
        MobEffects.REGENERATION.getClass();
    }
}
