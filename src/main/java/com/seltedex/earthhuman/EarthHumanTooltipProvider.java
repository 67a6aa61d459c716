/*
 * Contract for types that add their own lines to an Earth Human tooltip through a line consumer.
 */
package com.seltedex.earthhuman;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public interface EarthHumanTooltipProvider {
    void appendEarthHumanTooltip(Consumer<Component> lines);
}
