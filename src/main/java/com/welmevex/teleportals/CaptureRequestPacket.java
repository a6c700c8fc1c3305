/*
 * Carries a portal UUID, a block position and two tick counts from server to client, where handle
 * hands the decoded packet to ClientHooks.captureRequest on the client's main thread.
 * Network.sendCapture builds it, it is registered as message 3, and encode and decode must keep
 * the same field order.
 */
package com.welmevex.teleportals;

import com.welmevex.teleportals.client.ClientHooks;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/** Server -> client: ask the client to take a portal snapshot. */
public final class CaptureRequestPacket {

    public final UUID portal;
    public final BlockPos pos;
    public final int delayTicks;
    public final int windowTicks;

    public CaptureRequestPacket(UUID portal, BlockPos pos, int delayTicks, int windowTicks) {
        this.portal = portal;
        this.pos = pos;
        this.delayTicks = delayTicks;
        this.windowTicks = windowTicks;
    }

    public UUID portal() { return portal; }

    public BlockPos pos() { return pos; }

    public int delayTicks() { return delayTicks; }

    public int windowTicks() { return windowTicks; }

    /**
     * The two ints follow the UUID and position in exactly this order; decode reads them back as
     * delayTicks then windowTicks because Java evaluates constructor arguments left to right.
     */
    public static void encode(CaptureRequestPacket packet, PacketBuffer buf) {
        buf.func_179252_a(packet.portal);
        buf.func_179255_a(packet.pos);
        buf.func_150787_b(packet.delayTicks);
        buf.func_150787_b(packet.windowTicks);
    }

    public static CaptureRequestPacket decode(PacketBuffer buf) {
        return new CaptureRequestPacket(buf.func_179253_g(), buf.func_179259_c(),
                buf.func_150792_a(), buf.func_150792_a());
    }

    public static void handle(CaptureRequestPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // The nested supplier keeps ClientHooks from being loaded unless the code runs on the
        // client.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientHooks.captureRequest(packet)));
        ctx.setPacketHandled(true);
    }
}
