/*
 * Client signal to cancel the running care action. The record has no fields, so the unit codec
 * writes no bytes and decoding always yields the shared INSTANCE.
 * HumanCareActions.handleCancelPayload receives it and calls cancel.
 */
package com.seltedex.earthhuman;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record HumanCareCancelPayload() implements CustomPacketPayload {
    public static final HumanCareCancelPayload INSTANCE = new HumanCareCancelPayload();
    public static final CustomPacketPayload.Type<HumanCareCancelPayload> TYPE =
            new CustomPacketPayload.Type<>(EarthHuman.id("care_cancel"));
    public static final StreamCodec<RegistryFriendlyByteBuf, HumanCareCancelPayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
