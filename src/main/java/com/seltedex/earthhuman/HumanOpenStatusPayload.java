/*
 * Server-to-client payload that carries the tab index the status screen opens on; openStatus sends
 * it after syncing data.
 */
package com.seltedex.earthhuman;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record HumanOpenStatusPayload(int initialTab) implements CustomPacketPayload {
    public static final Type<HumanOpenStatusPayload> TYPE = new Type<>(EarthHuman.id("open_status"));
    /**
     * The single int is written as a VarInt, which takes one byte for tab numbers 0 to 127.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, HumanOpenStatusPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT,
                    HumanOpenStatusPayload::initialTab,
                    HumanOpenStatusPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
