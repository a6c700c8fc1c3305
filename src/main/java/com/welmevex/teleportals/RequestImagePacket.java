/*
 * Answers a client's request for a portal's stored pictures: handle, queued onto the server
 * thread, looks the id up in the network, loads every sidecar image through PortalImages and sends
 * each one back to the requesting player only, as an ImagePacket tagged with the entry's
 * imageTime.
 */
package com.welmevex.teleportals;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

/** Client → server: stream me this portal's environmental image (as ImagePackets). */
public final class RequestImagePacket {

    public final UUID portal;

    public RequestImagePacket(UUID portal) {
        this.portal = portal;
    }

    public UUID portal() {
        return portal;
    }

    public static void encode(RequestImagePacket p, PacketBuffer b) {
        b.func_179252_a(p.portal);
    }

    public static RequestImagePacket decode(PacketBuffer b) {
        return new RequestImagePacket(b.func_179253_g());
    }

    public static void handle(RequestImagePacket p, Supplier<NetworkEvent.Context> sup) {
        NetworkEvent.Context ctx = sup.get();
        ctx.enqueueWork(() -> {
            ServerPlayerEntity player = ctx.getSender();
            if (player == null) return;
            // get resolves aliases, so a request for a merged-away id is answered with the
            // survivor's id and images.
            PortalNetwork net = PortalNetwork.get(player.field_71133_b);
            PortalNetwork.Entry e = net.get(p.portal);
            // imageTime == 0 means the portal has no image yet.
            if (e == null || e.imageTime == 0) return;
            List<byte[]> all = PortalImages.loadAll(player.field_71133_b, e.id);
            // Each packet carries its index and the full list size; pictures skipped for size
            // still count in that size, so the client can receive fewer packets than the total
            // says.
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).length > UploadImagePacket.MAX_BYTES) continue; // skip pictures too big for one packet
                Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new ImagePacket(e.id, e.imageTime, i, all.size(), all.get(i)));
            }
        });
        ctx.setPacketHandled(true);
    }
}
