package com.welmevex.teleportals;

import com.welmevex.teleportals.client.ClientHooks;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server -> client: one stored JPEG view of a portal (slot out of count views).
 * The picture data is read back with a length limit.
 */
public final class ImagePacket {

    public final UUID portal;
    public final long version;
    public final int slot;
    public final int count;
    public final byte[] data;

    public ImagePacket(UUID portal, long version, int slot, int count, byte[] data) {
        this.portal = portal;
        this.version = version;
        this.slot = slot;
        this.count = count;
        this.data = data;
    }

    public UUID portal() { return portal; }

    public long version() { return version; }

    public int slot() { return slot; }

    public int count() { return count; }

    public byte[] data() { return data; }

    /**
     * Write order must match decode: portal, version, slot, count, then the picture bytes.
     */
    public static void encode(ImagePacket packet, PacketBuffer buf) {
        buf.func_179252_a(packet.portal);
        buf.writeLong(packet.version);
        buf.func_150787_b(packet.slot);
        buf.func_150787_b(packet.count);
        buf.func_179250_a(packet.data);
    }

    public static ImagePacket decode(PacketBuffer buf) {
        // Arguments are evaluated left to right, so slot is read before count. Picture data is
        // capped at UploadImagePacket.MAX_BYTES on read, so a larger JPEG from the server is
        // rejected on the client.
        return new ImagePacket(buf.func_179253_g(), buf.readLong(), buf.func_150792_a(),
                buf.func_150792_a(), buf.func_189425_b(UploadImagePacket.MAX_BYTES));
    }

    /**
     * Queued for the main thread. DistExecutor keeps ClientHooks from loading on a dedicated
     * server.
     */
    public static void handle(ImagePacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientHooks.imageReceived(packet)));
        ctx.setPacketHandled(true);
    }
}
