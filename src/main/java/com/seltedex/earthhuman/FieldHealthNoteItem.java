/*
 * An item that, when used by a server player on the server, opens the guide for that player
 * through HumanNetwork. It returns success on both sides, while the client side does nothing else.
 */
package com.seltedex.earthhuman;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public final class FieldHealthNoteItem extends GuidedItem {
    public FieldHealthNoteItem(Item.Properties properties, String tooltipKey) {
        super(properties, tooltipKey);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            HumanNetwork.openGuide(serverPlayer);
        }
        return InteractionResult.SUCCESS;
    }
}
