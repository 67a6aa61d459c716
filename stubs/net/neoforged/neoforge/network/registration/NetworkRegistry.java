// Stand-in for NeoForge's NetworkRegistry (no registry serves NeoForge): the payload types, their codecs and
// handlers. Every payload sent is encoded to bytes with its registered codec and decoded again on the other side.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> CODECS = new HashMap<>();
    private static final Map<Identifier, IPayloadHandler<?>> SERVER_HANDLERS = new HashMap<>();
    private static final Map<Identifier, IPayloadHandler<?>> CLIENT_HANDLERS = new HashMap<>();
    /** The player on the client side of the connection, when a client is connected. */
    public static Supplier<Player> clientPlayer = () -> null;

    private NetworkRegistry() {
    }

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> serverHandler) {
        CODECS.put(type.id(), codec);
        if (serverHandler != null) {
            SERVER_HANDLERS.put(type.id(), serverHandler);
        }
    }

    public static <T extends CustomPacketPayload> void registerClientHandler(CustomPacketPayload.Type<T> type, IPayloadHandler<T> handler) {
        CLIENT_HANDLERS.put(type.id(), handler);
    }

    public static void sendToClient(CustomPacketPayload payload) {
        Player player = clientPlayer.get();
        if (player != null) {
            deliver(payload, CLIENT_HANDLERS, player);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, Player serverPlayer) {
        deliver(payload, SERVER_HANDLERS, serverPlayer);
    }

    @SuppressWarnings("unchecked")
    private static void deliver(CustomPacketPayload payload, Map<Identifier, IPayloadHandler<?>> handlers, Player receiver) {
        Identifier id = payload.type().id();
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) CODECS.get(id);
        if (codec == null) {
            throw new IllegalStateException("Unregistered payload " + id);
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, payload);
        CustomPacketPayload received = codec.decode(buffer);
        if (buffer.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + id + " left " + buffer.readableBytes() + " bytes unread");
        }
        IPayloadHandler<CustomPacketPayload> handler = (IPayloadHandler<CustomPacketPayload>) handlers.get(id);
        if (handler != null) {
            handler.handle(received, new Context(receiver));
        }
    }

    private record Context(Player player) implements IPayloadContext {
        /**
         * Runs the task at once on the calling thread and returns a future that is already
         * complete, where NeoForge instead hands the work to the receiving side's main thread.
         */
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }

        @Override
        public <T> CompletableFuture<T> enqueueWork(Supplier<T> task) {
            return CompletableFuture.completedFuture(task.get());
        }
    }
}
