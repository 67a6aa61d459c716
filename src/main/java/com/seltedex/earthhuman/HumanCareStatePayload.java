/*
 * Server-to-client snapshot of a player's care action: its id, the ticks left, the total ticks,
 * and a translation key for feedback. HumanCareActions sends it with an empty id and zero ticks
 * when idle, and with real values while an action runs.
 */
package com.seltedex.earthhuman;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record HumanCareStatePayload(
        String actionId,
        int remainingTicks,
        int totalTicks,
        String feedbackKey
) implements CustomPacketPayload {
    /**
     * Matches the idle payload that syncFeedback builds when the feedback key is empty.
     */
    public static final HumanCareStatePayload IDLE = new HumanCareStatePayload("", 0, 0, "");
    public static final CustomPacketPayload.Type<HumanCareStatePayload> TYPE =
            new CustomPacketPayload.Type<>(EarthHuman.id("care_state"));
    /**
     * Tick counts use VAR_INT, so small values take fewer bytes on the wire.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HumanCareStatePayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, HumanCareStatePayload::actionId,
                    ByteBufCodecs.VAR_INT, HumanCareStatePayload::remainingTicks,
                    ByteBufCodecs.VAR_INT, HumanCareStatePayload::totalTicks,
                    ByteBufCodecs.STRING_UTF8, HumanCareStatePayload::feedbackKey,
                    HumanCareStatePayload::new
            );

    /**
     * Active needs both a non-empty id and time left, so a payload with remaining ticks at 0 reads
     * as inactive even when it has an id.
     */
    public boolean active() {
        return !this.actionId.isEmpty() && this.remainingTicks > 0;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
