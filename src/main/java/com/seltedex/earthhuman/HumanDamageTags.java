/*
 * Damage-type tag keys in the mod's namespace, used to decide how damage is routed to body parts.
 * Each constant is a key made by tag in the damage-type registry, and the damage types that belong
 * to each tag are set by data packs rather than by this code.
 */
package com.seltedex.earthhuman;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

/**
 * Damage type tags used for body damage routing.
 */
public final class HumanDamageTags {
    public static final TagKey<DamageType> BYPASSES_BODY =
            tag("bypasses_body");
    public static final TagKey<DamageType> HEAD_PRIORITY =
            tag("head_priority");
    public static final TagKey<DamageType> FULL_BODY =
            tag("full_body");
    public static final TagKey<DamageType> LEG_PRIORITY =
            tag("leg_priority");
    public static final TagKey<DamageType> LOW_CONTACT =
            tag("low_contact");

    private HumanDamageTags() {
    }

    /**
     * Builds a key in the damage-type registry from a path under the mod id.
     */
    private static TagKey<DamageType> tag(String path) {
        return TagKey.create(Registries.DAMAGE_TYPE, EarthHuman.id(path));
    }
}
