// Stand-in for Minecraft's AbstractContainerScreen (no registry serves Minecraft): not generic here; a centred
// container panel with the player's 36 inventory slots. After the slots it posts
// ContainerScreenEvent.Render.Foreground with the origin moved to the panel's corner, then draws its widgets.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ContainerScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class AbstractContainerScreen extends Screen {
    /**
     * In Minecraft these sizes are protected imageWidth and imageHeight fields that a subclass may
     * change, with these numbers as their defaults; here they are fixed constants.
     */
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;
    private static final int SLOT_SIZE = 18;

    private final Player player;
    private int leftPos;
    private int topPos;

    protected AbstractContainerScreen(Player player, Component title) {
        super(title);
        this.player = player;
    }

    @Override
    protected void init() {
        leftPos = (width - IMAGE_WIDTH) / 2;
        topPos = (height - IMAGE_HEIGHT) / 2;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta) {
        guiGraphics.fill(leftPos, topPos, leftPos + IMAGE_WIDTH, topPos + IMAGE_HEIGHT, 0xFFC6C6C6);
        guiGraphics.outline(leftPos, topPos, IMAGE_WIDTH, IMAGE_HEIGHT, 0xFF555555);
        guiGraphics.text(font, getTitle(), leftPos + 8, topPos + 6, 0xFF404040, false);
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < Math.min(36, inventory.getContainerSize()); slot++) {
            // Slots 0-8 are the hotbar along the bottom; 9-35 the three rows above it.
            int column = slot % 9;
            int slotX = leftPos + 7 + column * SLOT_SIZE;
            int slotY = slot < 9 ? topPos + 141 : topPos + 83 + (slot / 9 - 1) * SLOT_SIZE;
            guiGraphics.fill(slotX, slotY, slotX + SLOT_SIZE, slotY + SLOT_SIZE, 0xFF5F5F5F);
            guiGraphics.outline(slotX, slotY, SLOT_SIZE, SLOT_SIZE, 0xFF373737);
            ItemStack stack = inventory.getItem(slot);
            guiGraphics.item(stack, slotX + 1, slotY + 1);
        }
        guiGraphics.translate(leftPos, topPos);
        NeoForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Foreground(this, guiGraphics));
        guiGraphics.translate(-leftPos, -topPos);
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
    }
}
