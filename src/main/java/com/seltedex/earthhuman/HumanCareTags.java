/*
 * Item tag keys in the mod's namespace that mark which items serve each care use. HumanCareActions
 * matches inventory stacks against a care action's tag, while the items in each tag are set by
 * data packs rather than by this code.
 */
package com.seltedex.earthhuman;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class HumanCareTags {
    public static final TagKey<Item> HYDRATION = item("care/hydration");
    public static final TagKey<Item> BANDAGES = item("care/bandages");
    public static final TagKey<Item> FIRST_AID = item("care/first_aid");
    public static final TagKey<Item> WARMING = item("care/warming");
    public static final TagKey<Item> COOLING = item("care/cooling");
    public static final TagKey<Item> MASKS = item("care/masks");
    public static final TagKey<Item> DUST_MASKS = item("care/dust_masks");

    private HumanCareTags() {
    }

    /**
     * Builds a key in the item registry from a path under the mod id.
     */
    private static TagKey<Item> item(String path) {
        return TagKey.create(Registries.ITEM, EarthHuman.id(path));
    }
}
