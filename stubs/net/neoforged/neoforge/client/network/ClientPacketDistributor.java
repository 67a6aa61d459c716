// Stand-in for NeoForge's ClientPacketDistributor (no registry serves NeoForge): sends payloads from the client
// to the server.
package net.neoforged.neoforge.client.network;

import java.util.function.Supplier;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class ClientPacketDistributor {
    /** Set by the host: the integrated server's player that the client's payloads reach; null when none. */
    public static Supplier<Player> serverPlayer = () -> null;

    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Player player = serverPlayer.get();
        if (player != null) {
            NetworkRegistry.sendToServer(payload, player);
        }
    }
}
