/*
 * Client request naming a care action by its string id. The codec writes that id as a single UTF-8
 * string. The server resolves it with CareAction.byId in HumanCareActions.request, and an id that
 * matches no action gets an "unknown" message and feedback.
 */
package com.seltedex.earthhuman;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record HumanCareActionPayload(String actionId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<HumanCareActionPayload> TYPE =
            new CustomPacketPayload.Type<>(EarthHuman.id("care_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, HumanCareActionPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, HumanCareActionPayload::actionId,
                    HumanCareActionPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
