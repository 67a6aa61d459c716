// Stand-in for Minecraft's MobEffect (no registry serves Minecraft): a status effect type.
package net.minecraft.world.effect;

public class MobEffect {
    /**
     * Category and color are dropped here, whereas Minecraft keeps both.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }
}
