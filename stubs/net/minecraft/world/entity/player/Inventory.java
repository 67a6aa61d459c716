// Stand-in for Minecraft's Inventory (no registry serves Minecraft): 36 slots with a selected hotbar slot,
// and the head slot. Added stacks fill matching stacks first, then empty slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    private ItemStack head = ItemStack.EMPTY;
    /**
     * Nothing sets this here, so the selected slot stays 0; in Minecraft the player changes it.
     */
    private int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public ItemStack getHead() {
        return head;
    }

    public void setHead(ItemStack stack) {
        head = stack;
    }

    /**
     * Stacks match on item alone here, while Minecraft also compares components and tries the
     * selected slot first.
     */
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < items.length && !stack.isEmpty(); slot++) {
            ItemStack present = items[slot];
            if (!present.isEmpty() && present.getItem() == stack.getItem() && present.getCount() < present.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), present.getMaxStackSize() - present.getCount());
                present.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = 0; slot < items.length && !stack.isEmpty(); slot++) {
            if (items[slot].isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                items[slot] = stack.copyWithCount(moved);
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }

    public void setChanged() {
    }

    public boolean contains(TagKey<Item> tag) {
        return Arrays.stream(items).anyMatch(stack -> stack.is(tag));
    }

    public void replaceWith(Inventory other) {
        System.arraycopy(other.items, 0, items, 0, items.length);
        head = other.head;
        selected = other.selected;
    }
}
