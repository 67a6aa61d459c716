// Stand-in for Minecraft's ByteBufCodecs (no registry serves Minecraft): the codecs the payloads use.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;

public final class ByteBufCodecs {
    /**
     * Typed over FriendlyByteBuf here, where the game's codecs accept any ByteBuf.
     */
    public static final StreamCodec<FriendlyByteBuf, Double> DOUBLE = codec(FriendlyByteBuf::writeDouble, FriendlyByteBuf::readDouble);
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = codec(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = codec(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);

    private ByteBufCodecs() {
    }

    private static <V> StreamCodec<FriendlyByteBuf, V> codec(BiConsumer<FriendlyByteBuf, V> writer, Function<FriendlyByteBuf, V> reader) {
        return StreamCodec.of(writer, reader);
    }
}
