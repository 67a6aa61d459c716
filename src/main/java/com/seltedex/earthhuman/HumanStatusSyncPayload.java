/*
 * Server-to-client snapshot of a HumanStatus: five doubles plus the activity's network id. The
 * codec writes the fields in the order listed and decodes them through the constructor. Reordering
 * a pair in the composite changes the wire layout on both sides.
 */
package com.seltedex.earthhuman;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record HumanStatusSyncPayload(
        double hydration,
        double bodyTemperature,
        double fatigue,
        double exertionLoad,
        double airQuality,
        int currentActivityId) implements CustomPacketPayload {
    public static final Type<HumanStatusSyncPayload> TYPE = new Type<>(EarthHuman.id("human_status_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, HumanStatusSyncPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.DOUBLE,
                    HumanStatusSyncPayload::hydration,
                    ByteBufCodecs.DOUBLE,
                    HumanStatusSyncPayload::bodyTemperature,
                    ByteBufCodecs.DOUBLE,
                    HumanStatusSyncPayload::fatigue,
                    ByteBufCodecs.DOUBLE,
                    HumanStatusSyncPayload::exertionLoad,
                    ByteBufCodecs.DOUBLE,
                    HumanStatusSyncPayload::airQuality,
                    ByteBufCodecs.VAR_INT,
                    HumanStatusSyncPayload::currentActivityId,
                    HumanStatusSyncPayload::new);

    /**
     * Copies the live fields rather than saved data, so edits made since the last get are sent
     * even if unsaved. The activity is sent as its networkId.
     */
    public static HumanStatusSyncPayload fromStatus(HumanStatus status) {
        return new HumanStatusSyncPayload(
                status.hydration,
                status.bodyTemperature,
                status.fatigue,
                status.exertionLoad,
                status.airQuality,
                status.currentActivity.networkId);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
