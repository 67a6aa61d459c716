/*
 * Empty server-to-client payload that asks the client to open the guide. It carries no data, so
 * the unit codec writes nothing and always decodes to INSTANCE.
 */
package com.seltedex.earthhuman;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record HumanOpenGuidePayload() implements CustomPacketPayload {
    public static final HumanOpenGuidePayload INSTANCE = new HumanOpenGuidePayload();
    public static final Type<HumanOpenGuidePayload> TYPE = new Type<>(EarthHuman.id("open_guide"));
    public static final StreamCodec<RegistryFriendlyByteBuf, HumanOpenGuidePayload> CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
