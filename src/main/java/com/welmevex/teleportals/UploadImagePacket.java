package com.welmevex.teleportals;

import java.io.IOException;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/** A JPEG chunk for one portal picture (a picture may be sent as a group of several). The
 *  server checks the caller is within range of that portal — so a custom picture can only
 *  ever be set by someone standing at the block.
 *
 *  <p>Identification is (portal, {@code batch}, {@code slot}): the server assigns each batch
 *  its stored file slots on the first chunk, and later chunks of that batch route by slot. */
public final class UploadImagePacket {
    public final UUID portal;
    public final long batch;   // client-chosen id of an upload batch
    public final int slot;     // 0..count-1: which of the group's slots this chunk feeds
    public final int count;    // 1..4: slots in the group
    public final byte[] data;

    /** Largest accepted chunk, in bytes. */
    public static final int MAX_BYTES = 30_000;

    public UploadImagePacket(UUID portal, long batch, int slot, int count, byte[] data) {
        this.portal = portal;
        this.batch = batch;
        this.slot = slot;
        this.count = count;
        this.data = data;
    }

    public UUID portal() { return portal; }
    public long batch() { return batch; }
    public int slot() { return slot; }
    public int count() { return count; }
    public byte[] data() { return data; }

    public static void encode(UploadImagePacket m, PacketBuffer buffer) {
        buffer.func_179252_a(m.portal);
        buffer.writeLong(m.batch);
        buffer.func_150787_b(m.slot);
        buffer.func_150787_b(m.count);
        buffer.func_179250_a(m.data);
    }

    public static UploadImagePacket decode(PacketBuffer buffer) {
        // The byte array is capped at MAX_BYTES while decoding, so an oversized chunk fails before
        // handle runs.
        return new UploadImagePacket(buffer.func_179253_g(), buffer.readLong(),
            buffer.func_150792_a(), buffer.func_150792_a(), buffer.func_189425_b(MAX_BYTES));
    }

    public static void handle(UploadImagePacket m, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayerEntity player = context.getSender();
            if (player == null || !Config.PORTAL_PICTURES.get()) return;
            // Chunks under 100 bytes are refused. This lower bound also guarantees data[0] and
            // data[1] exist for the marker check.
            if (m.data.length < 100 || m.data.length > MAX_BYTES) return;
            // count and slot come from the client, so both are bounded here before they index
            // anything.
            if (m.count < 1 || m.count > PortalImages.MAX_VIEWS || m.slot < 0 || m.slot >= m.count) return;
            // JPEG start-of-image marker (FF D8).
            if ((m.data[0] & 0xFF) != 0xFF || (m.data[1] & 0xFF) != 0xD8) return;

            PortalNetwork reg = PortalNetwork.get(player.field_71133_b);
            PortalNetwork.Entry e = reg.get(m.portal);
            if (e == null) return;
            // Authorised by proximity: only someone at the portal may change its picture.
            if (!player.field_70170_p.func_234923_W_().func_240901_a_().toString().equals(e.dim)) return;
            if (player.func_70092_e(e.pos.func_177958_n() + 0.5, e.pos.func_177956_o() + 0.5, e.pos.func_177952_p() + 0.5) > 24.0 * 24.0) return;

            // The first chunk of a new batch assigns it stored slots; the rest route by slot.
            long now = System.currentTimeMillis();
            // Batch state lives on the registry entry, so only one batch per portal is in
            // progress. A different id starts over and replaces it.
            if (e.batchId != m.batch) {
                // A new batch is refused within 800 ms of the previous batch's start.
                if (e.batchStart != 0 && now - e.batchStart < 800) return;
                // A new batch removes legacy images and takes the oldest slots.
                PortalImages.deleteLegacy(player.field_71133_b, e.id);
                e.assign = PortalImages.oldestSlots(player.field_71133_b, e.id, PortalImages.MAX_VIEWS);
                e.batchId = m.batch;
                e.batchStart = now;
            } else if (now - e.batchTime > 60_000) {
                return; // abandoned batch: bar stray late chunks
            }
            // Refreshed on every accepted chunk, so the 60-second window runs from the latest
            // chunk, not from the batch start.
            e.batchTime = now;
            // Slots beyond those oldestSlots returned are dropped.
            if (e.assign == null || m.slot >= e.assign.length) return; // malformed sequence
            try {
                PortalImages.save(player.field_71133_b, e.id, e.assign[m.slot], m.data);
                reg.markImage(e.id, now);
            } catch (IOException ioException) {
                // best-effort: the chunk is simply dropped.
            }
        });
        // Marked handled at once. The checks and the save run later, in the queued work.
        context.setPacketHandled(true);
    }
}
