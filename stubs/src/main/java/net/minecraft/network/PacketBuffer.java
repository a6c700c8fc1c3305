// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.util.math.BlockPos;

/** The packet bytes, kept in a netty ByteBuf. */
public class PacketBuffer {
    /**
     * Wraps a ByteBuf instead of extending ByteBuf as the game's PacketBuffer does, so only the
     * methods shown here exist, and writeLong and writeBoolean return the inner buffer rather than
     * this wrapper.
     */
    private final ByteBuf buf;

    public PacketBuffer(ByteBuf buf) { this.buf = buf; }

    public PacketBuffer() { this(Unpooled.buffer()); }

    public int readableBytes() { return buf.readableBytes(); }

    /** Host: the message index a channel wrote first, without reading it. */
    public int peekIndex() {
        int at = buf.readerIndex();
        int index = func_150792_a();
        buf.readerIndex(at);
        return index;
    }

    public PacketBuffer func_150787_b(int value) {
        while ((value & -128) != 0) {
            buf.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    public int func_150792_a() {
        int value = 0;
        int n = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 127) << (7 * n++);
            if (n > 5) throw new RuntimeException("VarInt too big");
        } while ((b & 128) == 128);
        return value;
    }

    public PacketBuffer func_211400_a(String s, int maxLength) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength) throw new EncoderException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength + ")");
        func_150787_b(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    public String func_150789_c(int maxLength) {
        int len = func_150792_a();
        if (len > maxLength * 4) throw new DecoderException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxLength * 4 + ")");
        if (len < 0) throw new DecoderException("The received encoded string buffer length is less than zero! Weird string!");
        byte[] bytes = new byte[len];
        buf.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new DecoderException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public PacketBuffer func_179252_a(UUID id) {
        buf.writeLong(id.getMostSignificantBits());
        buf.writeLong(id.getLeastSignificantBits());
        return this;
    }

    public UUID func_179253_g() { return new UUID(buf.readLong(), buf.readLong()); }

    public PacketBuffer func_179255_a(BlockPos pos) {
        buf.writeLong(pos.func_218275_a());
        return this;
    }

    public BlockPos func_179259_c() { return BlockPos.fromLong(buf.readLong()); }

    public PacketBuffer func_179250_a(byte[] data) {
        func_150787_b(data.length);
        buf.writeBytes(data);
        return this;
    }

    public byte[] func_189425_b(int maxLength) {
        int len = func_150792_a();
        if (len > maxLength) throw new DecoderException("ByteArray with size " + len + " is bigger than allowed " + maxLength);
        byte[] data = new byte[len];
        buf.readBytes(data);
        return data;
    }

    public ByteBuf writeLong(long v) { return buf.writeLong(v); }

    public long readLong() { return buf.readLong(); }

    public ByteBuf writeBoolean(boolean v) { return buf.writeBoolean(v); }

    public boolean readBoolean() { return buf.readBoolean(); }
}
