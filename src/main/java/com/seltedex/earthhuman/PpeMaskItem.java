/*
 * An item that equips itself into an empty head slot on use, plus a shared lookup of the filter
 * strength of whatever a player wears on their head. filterStrength(Player) gives a PpeMaskItem's
 * own clamped strength, fixed values for items in the dust-mask or mask tags, and 0 otherwise, and
 * isWearingMask builds on it. The tooltip shows the strength as a whole percentage.
 */
package com.seltedex.earthhuman;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class PpeMaskItem extends GuidedItem {
    private final double filterStrength;
    private final String protectionKey;

    public PpeMaskItem(Item.Properties properties, String tooltipKey, double filterStrength, String protectionKey) {
        super(properties, tooltipKey);
        // Capped at 0.95, so this item never reports complete filtering.
        this.filterStrength = HumanStatus.clamp(filterStrength, 0.0, 0.95);
        this.protectionKey = protectionKey;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client just reports success; only the server changes slots and stacks.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        ItemStack currentHead = player.getItemBySlot(EquipmentSlot.HEAD);
        // Refuses instead of swapping, so an item already on the head is never replaced or lost.
        if (!currentHead.isEmpty()) {
            player.sendOverlayMessage(Component.translatable("message.earth_human.mask.head_occupied"));
            return InteractionResult.FAIL;
        }

        ItemStack held = player.getItemInHand(hand);
        // A one-count copy goes on the head so the rest of the held stack stays in hand; in
        // creative the held stack is not shrunk, so the mask is equipped without using one up.
        player.setItemSlot(EquipmentSlot.HEAD, held.copyWithCount(1));
        if (!player.getAbilities().instabuild) {
            held.shrink(1);
        }
        player.sendOverlayMessage(Component.translatable("message.earth_human.mask.equipped"));
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendEarthHumanTooltip(Consumer<Component> consumer) {
        super.appendEarthHumanTooltip(consumer);
        // The strength is shown as a percentage, e.g. 0.82 becomes 82.
        consumer.accept(Component.translatable(protectionKey, Math.round(filterStrength * 100.0))
                .withStyle(ChatFormatting.AQUA));
        consumer.accept(Component.translatable("tooltip.earth_human.mask.equip_hint").withStyle(ChatFormatting.GRAY));
    }

    /**
     * Order matters: a PpeMaskItem wins over any tag it carries, and the dust-mask tag is checked
     * before the general mask tag, so an item in both gets 0.82.
     */
    public static double filterStrength(Player player) {
        ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);
        if (head.getItem() instanceof PpeMaskItem mask) {
            return mask.filterStrength;
        }
        if (head.is(HumanCareTags.DUST_MASKS)) {
            return 0.82;
        }
        if (head.is(HumanCareTags.MASKS)) {
            return 0.45;
        }
        return 0.0;
    }

    /**
     * Also true for tagged head items that are not PpeMaskItem, since any positive strength
     * counts.
     */
    public static boolean isWearingMask(Player player) {
        return filterStrength(player) > 0.0;
    }
}
