// Stand-in for Minecraft's FriendlyByteBuf (no registry serves Minecraft): a growable byte buffer
// with the game's VarInt and UTF-8 string encodings.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ByteBuffer in;

    public FriendlyByteBuf writeDouble(double value) {
        out.writeBytes(ByteBuffer.allocate(Double.BYTES).putDouble(value).array());
        return this;
    }

    public double readDouble() {
        return input().getDouble();
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = input().get();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt too big");
    }

    public FriendlyByteBuf writeUtf(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        out.writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        // No length limit is checked here; Minecraft's readUtf rejects a string longer than its
        // maximum length.
        byte[] bytes = new byte[readVarInt()];
        input().get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public int readableBytes() {
        return input().remaining();
    }

    /**
     * The first read takes a copy of the bytes written so far, so later writes are never read;
     * Minecraft's buffer, over a Netty ByteBuf, can still read bytes written after reading starts.
     */
    private ByteBuffer input() {
        if (in == null) {
            in = ByteBuffer.wrap(out.toByteArray());
        }
        return in;
    }
}
