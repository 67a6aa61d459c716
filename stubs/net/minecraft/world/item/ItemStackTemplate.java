// Stand-in for Minecraft's ItemStackTemplate (no registry serves Minecraft): the recipe for a stack.
package net.minecraft.world.item;

public record ItemStackTemplate(Item item, int count) {
    public ItemStack create() {
        return new ItemStack(item, count);
    }
}
