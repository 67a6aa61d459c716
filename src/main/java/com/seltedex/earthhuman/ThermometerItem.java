/*
 * An item that, on server-side use, shows the player's stored body temperature to one decimal in
 * the overlay, with a cold, hot or normal label; it reports success on both sides so the use
 * completes on the client too.
 */
package com.seltedex.earthhuman;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class ThermometerItem extends GuidedItem {
    public ThermometerItem(Item.Properties properties, String tooltipKey) {
        super(properties, tooltipKey);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The client does nothing, because the reading comes from the server-side status.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            HumanStatus status = HumanStatus.get(serverPlayer);
            serverPlayer.sendOverlayMessage(Component.translatable(
                    "message.earth_human.thermometer.reading",
                    String.format(Locale.ROOT, "%.1f", status.bodyTemperature),
                    Component.translatable(temperatureStateKey(status.bodyTemperature))
            ));
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Thresholds are strict: 35.5 and 38.2 both count as normal, only values below 35.5 are cold
     * and only values above 38.2 are hot.
     */
    private static String temperatureStateKey(double temperature) {
        if (temperature < 35.5) {
            return "message.earth_human.state.temperature.cold";
        }
        if (temperature > 38.2) {
            return "message.earth_human.state.temperature.hot";
        }
        return "message.earth_human.state.ok";
    }
}
