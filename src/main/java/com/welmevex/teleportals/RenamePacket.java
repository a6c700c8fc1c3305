/*
 * Carries a rename request from client to server: encode and decode move a position and the raw
 * text, and handle, queued onto the server thread, checks the sender, their distance, the block,
 * the cleaned name and the rename permission before calling PortalNetwork.rename. A failed check
 * drops the request without any reply.
 */
package com.welmevex.teleportals;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.network.NetworkEvent;

/** Client → server: rename the portal at the given position. */
public final class RenamePacket {

    public final BlockPos pos;
    public final String name;

    public RenamePacket(BlockPos pos, String name) {
        this.pos = pos;
        this.name = name;
    }

    public BlockPos pos() {
        return pos;
    }

    public String name() {
        return name;
    }

    /**
     * decode must read in this same order: the position first, then the name string.
     */
    public static void encode(RenamePacket p, PacketBuffer b) {
        b.func_179255_a(p.pos);
        b.func_211400_a(p.name, 64 * 4);
    }

    public static RenamePacket decode(PacketBuffer b) {
        return new RenamePacket(b.func_179259_c(), b.func_150789_c(64));
    }

    private static String clean(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= 32 && c != 127 && c != '\u00a7') sb.append(c);
        }
        String out = sb.toString().trim();
        return out.length() > 32 ? out.substring(0, 32) : out;
    }

    public static void handle(RenamePacket p, Supplier<NetworkEvent.Context> sup) {
        NetworkEvent.Context ctx = sup.get();
        ctx.enqueueWork(() -> {
            ServerPlayerEntity player = ctx.getSender();
            if (player == null) return;
            if (player.func_70092_e(p.pos.func_177958_n() + 0.5, p.pos.func_177956_o() + 0.5,
                    p.pos.func_177952_p() + 0.5) > 100) return;
            TileEntity te = player.field_70170_p.func_175625_s(p.pos);
            if (!(te instanceof TeleportalBlockEntity) || ((TeleportalBlockEntity) te).id() == null) return;
            // The name is cleaned before the empty check, so text made only of stripped characters
            // or spaces is ignored.
            String name = clean(p.name);
            if (name.isEmpty()) return;
            PortalNetwork net = PortalNetwork.get(player.field_71133_b);
            // get resolves aliases, so a block still holding a merged-away id finds the surviving
            // entry, and e.id below is that survivor's id.
            PortalNetwork.Entry e = net.get(((TeleportalBlockEntity) te).id());
            if (e == null) return;
            // Same rule the destination menu uses for its canRename flag.
            boolean allowed = !Config.RENAME_OWNER_ONLY.get()
                    || e.owner.equals(player.func_110124_au()) || Perms.isOp(player);
            // rename does nothing, and leaves version alone, when the cleaned name equals the
            // current one.
            if (allowed) net.rename(e.id, name); // the change broadcasts to every client
        });
        ctx.setPacketHandled(true);
    }
}
