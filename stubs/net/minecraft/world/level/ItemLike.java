// Stand-in for Minecraft's ItemLike (no registry serves Minecraft).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
