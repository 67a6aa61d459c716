// Stand-in for Minecraft's Item (no registry serves Minecraft). Vanilla drinks and stews start using on
// right click and leave their container when finished; every other item does nothing by default.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return properties.useDuration > 0 ? ItemUtils.startUsingInstantly(level, player, hand) : InteractionResult.PASS;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Only the count and the container change here; Minecraft also applies the item's consume
        // effects, such as food or potion effects.
        if (entity instanceof Player player && !player.getAbilities().instabuild) {
            stack.shrink(1);
            if (properties.usingConvertsTo != null) {
                ItemStack container = new ItemStack(properties.usingConvertsTo);
                if (stack.isEmpty()) {
                    return container;
                }
                // If the container does not fit, Minecraft drops it; here add's false result is
                // ignored.
                player.getInventory().add(container);
            }
        }
        return stack;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return properties.animation;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return properties.useDuration;
    }

    public int getMaxStackSize() {
        return properties.maxStackSize;
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.namespace() + "." + id.path();
    }

    @Override
    public Item asItem() {
        return this;
    }

    public static class Properties {
        private int maxStackSize = 64;
        private ItemUseAnimation animation = ItemUseAnimation.NONE;
        private int useDuration;
        private Item usingConvertsTo;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** A drink or food that takes this many ticks to use. */
        public Properties consumable(ItemUseAnimation animation, int useDuration) {
            this.animation = animation;
            this.useDuration = useDuration;
            return this;
        }

        public Properties usingConvertsTo(Item container) {
            this.usingConvertsTo = container;
            return this;
        }
    }
}
