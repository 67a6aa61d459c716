/*
 * A harmful mob effect with a fixed display colour and no behaviour beyond the base class.
 */
package com.seltedex.earthhuman;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class MuscleStrainEffect extends MobEffect {
    public MuscleStrainEffect() {
        super(MobEffectCategory.HARMFUL, 0xB46A55);
    }
}
