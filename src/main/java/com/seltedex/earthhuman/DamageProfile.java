/*
 * Sorts a damage source into one profile that decides how body damage is spread. classify tests
 * tags in a fixed order and returns the first match.
 */
package com.seltedex.earthhuman;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;

/** 按伤害来源决定身体伤害的分配方式。 */
public enum DamageProfile {
    BYPASS,
    FALL,
    HEAD,
    FULL_BODY,
    EXPLOSION,
    ENVIRONMENT,
    LOW_CONTACT,
    PROJECTILE,
    MELEE,
    GENERIC;

    public static DamageProfile classify(DamageSource source) {
        // Checked first, so bypass sources win over every later category.
        if (source.is(HumanDamageTags.BYPASSES_BODY) || source.is(DamageTypes.FELL_OUT_OF_WORLD) || source.is(DamageTypes.GENERIC_KILL)) return BYPASS;
        if (source.is(DamageTypeTags.IS_FALL) || source.is(DamageTypes.FLY_INTO_WALL)) return FALL;
        // Full-body comes before head, so a source carrying both tags gets FULL_BODY.
        if (source.is(HumanDamageTags.FULL_BODY)) return FULL_BODY;
        if (source.is(HumanDamageTags.HEAD_PRIORITY) || source.is(DamageTypeTags.IS_DROWNING)
            || source.is(DamageTypes.STARVE) || source.is(DamageTypes.WITHER)
            || source.is(DamageTypes.MAGIC) || source.is(DamageTypes.INDIRECT_MAGIC) || source.is(DamageTypes.DRAGON_BREATH)) return HEAD;
        // Explosion is tested after head, so a source tagged both head priority and explosion
        // becomes HEAD.
        if (source.is(DamageTypeTags.IS_EXPLOSION)) return EXPLOSION;
        if (source.is(HumanDamageTags.LEG_PRIORITY) || source.is(DamageTypeTags.IS_FIRE)
            || source.is(DamageTypeTags.IS_FREEZING) || source.is(DamageTypes.DRY_OUT)) return ENVIRONMENT;
        if (source.is(HumanDamageTags.LOW_CONTACT) || source.is(DamageTypes.CACTUS)
            || source.is(DamageTypes.STING) || source.is(DamageTypes.SWEET_BERRY_BUSH)) return LOW_CONTACT;
        if (source.is(DamageTypeTags.IS_PROJECTILE)) return PROJECTILE;
        // Any remaining source with a causing entity counts as melee; without one it is generic.
        return source.getEntity() != null ? MELEE : GENERIC;
    }
}
