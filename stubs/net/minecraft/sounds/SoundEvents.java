// Stand-in for Minecraft's SoundEvents (no registry serves Minecraft): the sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent CHAIN_PLACE = sound("block.chain.place");
    public static final SoundEvent WOOL_PLACE = sound("block.wool.place");
    public static final SoundEvent WOOL_STEP = sound("block.wool.step");
    public static final SoundEvent IRON_GOLEM_REPAIR = sound("entity.iron_golem.repair");
    public static final SoundEvent PLAYER_ATTACK_STRONG = sound("entity.player.attack.strong");
    public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = Holder.direct(sound("item.armor.equip_leather"));

    private SoundEvents() {
    }

    /**
     * Registers nothing, unlike the game, which puts its sounds in the sound event registry.
     */
    private static SoundEvent sound(String path) {
        return new SoundEvent(Identifier.parse(path));
    }
}
