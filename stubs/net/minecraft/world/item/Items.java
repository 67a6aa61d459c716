// Stand-in for Minecraft's Items (no registry serves Minecraft): the vanilla items the mod and the example host name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    public static final Item BOWL = register("bowl", new Item.Properties());
    public static final Item STONE = register("stone", new Item.Properties());
    public static final Item STICK = register("stick", new Item.Properties());
    public static final Item LEATHER_HELMET = register("leather_helmet", new Item.Properties().stacksTo(1));
    public static final Item POTION = register("potion", drink(32, GLASS_BOTTLE).stacksTo(1));
    public static final Item MILK_BUCKET = register("milk_bucket", drink(32, BUCKET).stacksTo(1));
    public static final Item HONEY_BOTTLE = register("honey_bottle", drink(40, GLASS_BOTTLE).stacksTo(16));
    public static final Item MUSHROOM_STEW = register("mushroom_stew", stew());
    public static final Item RABBIT_STEW = register("rabbit_stew", stew());
    public static final Item BEETROOT_SOUP = register("beetroot_soup", stew());
    public static final Item SUSPICIOUS_STEW = register("suspicious_stew", stew());

    private Items() {
    }

    private static Item.Properties drink(int ticks, Item container) {
        return new Item.Properties().consumable(ItemUseAnimation.DRINK, ticks).usingConvertsTo(container);
    }

    private static Item.Properties stew() {
        return new Item.Properties().consumable(ItemUseAnimation.EAT, 32).usingConvertsTo(BOWL).stacksTo(1);
    }

    private static Item register(String id, Item.Properties properties) {
        return BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath("minecraft", id), new Item(properties));
    }
}
