/*
 * Carries a player's destination choice for one portal block: decode reads a position and a UUID,
 * and handle, queued onto the server thread, checks the sender's distance and the block, then
 * either clears the block's destination or sets it to a resolved network entry. Every ignored
 * choice is logged with the reason it was dropped.
 */
package com.welmevex.teleportals;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client → server: "point the portal at this position at this destination". All
 * validation lives server-side (clients are untrusted) — the dest must be a real network
 * entry, the position really holds a portal.
 */
public final class SelectPacket {

    public final BlockPos pos;
    public final UUID dest;

    public SelectPacket(BlockPos pos, UUID dest) {
        this.pos = pos;
        this.dest = dest;
    }

    public BlockPos pos() {
        return pos;
    }

    public UUID dest() {
        return dest;
    }

    public static void encode(SelectPacket p, PacketBuffer b) {
        b.func_179255_a(p.pos);
        b.func_179252_a(p.dest);
    }

    /**
     * Reads in the same order encode writes: the position, then the destination id.
     */
    public static SelectPacket decode(PacketBuffer b) {
        return new SelectPacket(b.func_179259_c(), b.func_179253_g());
    }

    public static void handle(SelectPacket p, Supplier<NetworkEvent.Context> sup) {
        NetworkEvent.Context ctx = sup.get();
        ctx.enqueueWork(() -> {
            ServerPlayerEntity player = ctx.getSender();
            Teleportals.LOGGER.info("Teleportals: server got a destination choice for {} -> {}", p.pos, p.dest);
            // A missing sender and a player too far from the block centre share one condition, and
            // so one log message.
            if (player == null || player.func_70092_e(p.pos.func_177958_n() + 0.5, p.pos.func_177956_o() + 0.5,
                    p.pos.func_177952_p() + 0.5) > 100) {
                Teleportals.LOGGER.info("Teleportals: choice ignored (no player or too far away)");
                return;
            }
            TileEntity te = player.field_70170_p.func_175625_s(p.pos);
            if (!(te instanceof TeleportalBlockEntity)) {
                Teleportals.LOGGER.info("Teleportals: choice ignored (no teleportal at that spot, found {})", te);
                return;
            }
            TeleportalBlockEntity be = (TeleportalBlockEntity) te;
            // The clear case returns before the network is consulted, so no entry lookup happens
            // for it.
            if (p.dest.getMostSignificantBits() == 0 && p.dest.getLeastSignificantBits() == 0) {
                be.setDestination(null); // the all-zero id means "no destination"
                return;
            }
            PortalNetwork net = PortalNetwork.get(player.field_71133_b);
            PortalNetwork.Entry target = net.get(p.dest); // resolve() inside
            // Refuses unknown ids and the portal's own id; because target is already resolved, an
            // alias that resolves to this portal is refused as well.
            if (target == null || target.id.equals(be.id())) {
                Teleportals.LOGGER.info("Teleportals: choice ignored (target {} , own id {})", target, be.id());
                return;
            }
            // Stores the resolved survivor's id rather than the id the client sent, so this path
            // never stores an alias.
            be.setDestination(target.id);
            Teleportals.LOGGER.info("Teleportals: destination set to {}", target.name);
        });
        ctx.setPacketHandled(true);
    }
}
