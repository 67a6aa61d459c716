/*
 * A plain item whose sole addition is one gray tooltip line, read from the translation key passed
 * at construction and supplied through the EarthHumanTooltipProvider hook.
 */
package com.seltedex.earthhuman;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public class GuidedItem extends Item implements EarthHumanTooltipProvider {
    private final String tooltipKey;

    public GuidedItem(Properties properties, String tooltipKey) {
        super(properties);
        this.tooltipKey = tooltipKey;
    }

    @Override
    public void appendEarthHumanTooltip(Consumer<Component> tooltip) {
        tooltip.accept(Component.translatable(this.tooltipKey).withStyle(ChatFormatting.GRAY));
    }
}
