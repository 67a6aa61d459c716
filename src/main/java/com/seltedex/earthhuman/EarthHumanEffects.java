/*
 * Registers the mod's single mob effect, muscle_strain, through a deferred register. The entry is
 * only added to the game registry once register(modBus) has attached EFFECTS to the mod event bus.
 */
package com.seltedex.earthhuman;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class EarthHumanEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, EarthHuman.MODID);

    /**
     * The holder resolves to a MuscleStrainEffect only after registration has run, so calling
     * get() earlier fails.
     */
    public static final DeferredHolder<MobEffect, MobEffect> MUSCLE_STRAIN =
            EFFECTS.register("muscle_strain", MuscleStrainEffect::new);

    private EarthHumanEffects() {
    }

    public static void register(IEventBus modBus) {
        EFFECTS.register(modBus);
    }
}
