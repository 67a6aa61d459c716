/*
 * Registers the mod's payload types and sends them to players. Six types go from server to client,
 * and two go from client to server, where HumanCareActions handles them. Each send method wraps
 * PacketDistributor.sendToPlayer, and the open methods first push the data the opened screen
 * shows.
 */
package com.seltedex.earthhuman;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class HumanNetwork {
    private HumanNetwork() {
    }

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Client and server compare this version string, so it changes together with any payload
        // or codec below.
        event.registrar("0.1.19")
                .playToClient(HumanStatusSyncPayload.TYPE, HumanStatusSyncPayload.CODEC)
                .playToClient(HumanBodySyncPayload.TYPE, HumanBodySyncPayload.CODEC)
                .playToClient(HumanOpenSettingsPayload.TYPE, HumanOpenSettingsPayload.CODEC)
                .playToClient(HumanOpenStatusPayload.TYPE, HumanOpenStatusPayload.CODEC)
                .playToClient(HumanOpenGuidePayload.TYPE, HumanOpenGuidePayload.CODEC)
                .playToClient(HumanCareStatePayload.TYPE, HumanCareStatePayload.CODEC)
                .playToServer(HumanCareActionPayload.TYPE, HumanCareActionPayload.CODEC, HumanCareActions::handlePayload)
                .playToServer(HumanCareCancelPayload.TYPE, HumanCareCancelPayload.CODEC, HumanCareActions::handleCancelPayload);
    }

    /**
     * The status payload goes first, then a body payload built from the body status read fresh
     * from the player.
     */
    public static void sync(ServerPlayer player, HumanStatus status) {
        PacketDistributor.sendToPlayer(player, HumanStatusSyncPayload.fromStatus(status));
        PacketDistributor.sendToPlayer(player, HumanBodySyncPayload.fromBody(HumanBodyStatus.get(player)));
    }

    /**
     * Reads the stored status, so unsaved changes on another instance are not sent.
     */
    public static void sync(ServerPlayer player) {
        sync(player, HumanStatus.get(player));
    }

    public static void syncBody(ServerPlayer player, HumanBodyStatus body) {
        PacketDistributor.sendToPlayer(player, HumanBodySyncPayload.fromBody(body));
    }

    public static void openSettings(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, HumanOpenSettingsPayload.INSTANCE);
    }

    public static void openStatus(ServerPlayer player, int initialTab) {
        // Status, body and care state are sent before the open request, so the screen has its data
        // when it opens.
        sync(player);
        HumanCareActions.syncState(player, "");
        PacketDistributor.sendToPlayer(player, new HumanOpenStatusPayload(initialTab));
    }

    public static void openGuide(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, HumanOpenGuidePayload.INSTANCE);
    }

    public static void syncCare(ServerPlayer player, HumanCareStatePayload state) {
        PacketDistributor.sendToPlayer(player, state);
    }
}
