/*
 * Carries what the client needs to open the teleportal screen: the clicked position, two portal
 * UUIDs (self and current), whether renaming is allowed, a name and every known portal entry.
 * encode writes these fields, then a count followed by each entry, and decode reads them back in
 * the same order. handle passes the packet to ClientHooks.openScreen on the client's main thread.
 */
package com.welmevex.teleportals;

import com.welmevex.teleportals.client.ClientHooks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/** Server -> client: show the teleportal screen with everything in it. */
public final class OpenScreenPacket {

    public final BlockPos pos;
    public final UUID self;
    public final UUID current;
    public final boolean canRename;
    public final String selfName;
    public final List<PortalNetwork.Entry> list;

    public OpenScreenPacket(BlockPos pos, UUID self, UUID current, boolean canRename,
                            String selfName, List<PortalNetwork.Entry> list) {
        this.pos = pos;
        this.self = self;
        this.current = current;
        this.canRename = canRename;
        this.selfName = selfName;
        this.list = list;
    }

    public BlockPos pos() { return pos; }

    public UUID self() { return self; }

    public UUID current() { return current; }

    public boolean canRename() { return canRename; }

    public String selfName() { return selfName; }

    public List<PortalNetwork.Entry> list() { return list; }

    public static void encode(OpenScreenPacket packet, PacketBuffer buf) {
        buf.func_179255_a(packet.pos);
        buf.func_179252_a(packet.self);
        buf.func_179252_a(packet.current);
        buf.writeBoolean(packet.canRename);
        buf.func_211400_a(packet.selfName, 64 * 4);
        // The entry count is written before the entries so that decode knows how many to read; an
        // empty list writes only this count.
        buf.func_150787_b(packet.list.size());
        for (PortalNetwork.Entry e : packet.list) {
            buf.func_179252_a(e.id);
            buf.func_211400_a(e.name, 64 * 4);
            buf.func_211400_a(e.dim, 128);
            buf.func_179255_a(e.pos);
            // Each entry sends id, name, dim, pos and ownerName in this order; the owner's UUID is
            // not written.
            buf.func_211400_a(e.ownerName, 64 * 4);
        }
    }

    public static OpenScreenPacket decode(PacketBuffer buf) {
        BlockPos pos = buf.func_179259_c();
        UUID self = buf.func_179253_g();
        UUID current = buf.func_179253_g();
        boolean canRename = buf.readBoolean();
        String selfName = buf.func_150789_c(64);
        int n = buf.func_150792_a();
        List<PortalNetwork.Entry> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            UUID id = buf.func_179253_g();
            String name = buf.func_150789_c(64);
            String dim = buf.func_150789_c(128);
            BlockPos ep = buf.func_179259_c();
            String ownerName = buf.func_150789_c(64);
            // Because no owner id is sent, every decoded entry gets the same fixed UUID, and on
            // the client only ownerName identifies the owner.
            list.add(new PortalNetwork.Entry(id, name, dim, ep, new UUID(0L, 0L), ownerName));
        }
        return new OpenScreenPacket(pos, self, current, canRename, selfName, list);
    }

    public static void handle(OpenScreenPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // enqueueWork moves the call onto the main thread, and DistExecutor runs it only when on a
        // client.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientHooks.openScreen(packet)));
        ctx.setPacketHandled(true);
    }
}
