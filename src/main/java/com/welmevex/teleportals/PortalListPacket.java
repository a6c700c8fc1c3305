/*
 * Sends the list of all portals to the client, where handle passes the decoded entries to
 * XaeroCompat.update on the main thread. Each entry carries only id, name, dimension and position,
 * and encode and decode must keep that field order.
 */
package com.welmevex.teleportals;

import com.welmevex.teleportals.client.XaeroCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/** Server -> client: the full list of portals, for the minimap waypoints. */
public final class PortalListPacket {

    public final List<PortalNetwork.Entry> list;

    public PortalListPacket(List<PortalNetwork.Entry> list) {
        this.list = list;
    }

    public List<PortalNetwork.Entry> list() { return list; }

    public static void encode(PortalListPacket packet, PacketBuffer buf) {
        // The count comes first so that decode can size the list and loop exactly that many times.
        buf.func_150787_b(packet.list.size());
        for (PortalNetwork.Entry e : packet.list) {
            buf.func_179252_a(e.id);
            buf.func_211400_a(e.name, 64 * 4);
            buf.func_211400_a(e.dim, 128);
            buf.func_179255_a(e.pos);
        }
    }

    public static PortalListPacket decode(PacketBuffer buf) {
        int n = buf.func_150792_a();
        List<PortalNetwork.Entry> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            UUID id = buf.func_179253_g();
            String name = buf.func_150789_c(64);
            String dim = buf.func_150789_c(128);
            BlockPos pos = buf.func_179259_c();
            // Owner id and owner name are not sent, so each entry gets a fixed UUID and an empty
            // owner name.
            list.add(new PortalNetwork.Entry(id, name, dim, pos, new UUID(0L, 0L), ""));
        }
        return new PortalListPacket(list);
    }

    public static void handle(PortalListPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> XaeroCompat.update(packet.list())));
        ctx.setPacketHandled(true);
    }
}
