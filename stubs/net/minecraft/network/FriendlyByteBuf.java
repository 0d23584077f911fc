// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer with the game's VarInt, UTF and BlockPos formats.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(1) exceeds writerIndex(" + writerIndex + ")");
        }
        return bytes[readerIndex++];
    }

    public FriendlyByteBuf writeVarLong(long value) {
        while ((value & ~0x7FL) != 0) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte((int) value);
    }

    public long readVarLong() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) {
                throw new RuntimeException("VarLong too big");
            }
            byte next = readByte();
            value |= (long) (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf writeVarInt(int value) {
        return writeVarLong(value & 0xFFFFFFFFL);
    }

    /**
     * The game stops reading a VarInt after five bytes, while up to ten are read here, so a padded
     * encoding whose extra bytes are zero is accepted.
     */
    public int readVarInt() {
        long value = readVarLong();
        if (value >>> 32 != 0) {
            throw new RuntimeException("VarInt too big");
        }
        return (int) value;
    }

    public FriendlyByteBuf writeLong(long value) {
        for (int shift = 56; shift >= 0; shift -= 8) {
            writeByte((int) (value >>> shift));
        }
        return this;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | (readByte() & 0xFF);
        }
        return value;
    }

    /**
     * Neither this method nor readUtf limits the length here, while the game's buffer refuses
     * strings over 32767 characters.
     */
    public FriendlyByteBuf writeUtf(String text) {
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf8.length);
        for (byte b : utf8) {
            writeByte(b);
        }
        return this;
    }

    public String readUtf() {
        byte[] utf8 = new byte[readVarInt()];
        for (int i = 0; i < utf8.length; i++) {
            utf8[i] = readByte();
        }
        return new String(utf8, StandardCharsets.UTF_8);
    }

    /** Packed into one long as the game does: 26 bits of x, 26 of z, 12 of y. */
    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeLong((pos.getX() & 0x3FFFFFFL) << 38 | (pos.getZ() & 0x3FFFFFFL) << 12 | (pos.getY() & 0xFFFL));
    }

    public BlockPos readBlockPos() {
        long packed = readLong();
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }
}
