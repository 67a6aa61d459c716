// Stand-in for Minecraft's DamageSources (no registry serves Minecraft).
package net.minecraft.world.damagesource;

public class DamageSources {
    /**
     * Each call builds a new source, whereas the game reuses one instance.
     */
    public DamageSource dryOut() {
        return new DamageSource(DamageTypes.DRY_OUT, null, null);
    }

    public DamageSource freeze() {
        return new DamageSource(DamageTypes.FREEZE, null, null);
    }

    public DamageSource hotFloor() {
        return new DamageSource(DamageTypes.HOT_FLOOR, null, null);
    }

    public DamageSource drown() {
        return new DamageSource(DamageTypes.DROWN, null, null);
    }
}
