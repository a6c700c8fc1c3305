/*
 * Owns the single SimpleChannel teleportals:main, registers eight packet types on it with fixed
 * ids, and offers helpers that build and send a capture request or the portal list. init must run
 * before any send so that each packet class has an id. sendList targets one player, while
 * broadcastList reaches every connected player; both build their list from PortalNetwork.all().
 */
package com.welmevex.teleportals;

import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

/** The mod's network channel and the few handy helpers for sending packets. */
public final class Network {

    private static final String PROTOCOL = "1";

    /**
     * Both sides send PROTOCOL and accept only an exactly equal string, so a client and a server
     * with different values refuse to connect; change it whenever a packet's wire format changes.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("teleportals", "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals);

    public static void init() {
        // The discriminators 0..7 identify each packet type on the wire and must match on both
        // ends, so new types should be appended with the next id instead of renumbering these.
        CHANNEL.registerMessage(0, OpenScreenPacket.class, OpenScreenPacket::encode, OpenScreenPacket::decode, OpenScreenPacket::handle);
        CHANNEL.registerMessage(1, SelectPacket.class, SelectPacket::encode, SelectPacket::decode, SelectPacket::handle);
        CHANNEL.registerMessage(2, RenamePacket.class, RenamePacket::encode, RenamePacket::decode, RenamePacket::handle);
        CHANNEL.registerMessage(3, CaptureRequestPacket.class, CaptureRequestPacket::encode, CaptureRequestPacket::decode, CaptureRequestPacket::handle);
        CHANNEL.registerMessage(4, UploadImagePacket.class, UploadImagePacket::encode, UploadImagePacket::decode, UploadImagePacket::handle);
        CHANNEL.registerMessage(5, RequestImagePacket.class, RequestImagePacket::encode, RequestImagePacket::decode, RequestImagePacket::handle);
        CHANNEL.registerMessage(6, ImagePacket.class, ImagePacket::encode, ImagePacket::decode, ImagePacket::handle);
        CHANNEL.registerMessage(7, PortalListPacket.class, PortalListPacket::encode, PortalListPacket::decode, PortalListPacket::handle);
    }

    public static void sendCapture(ServerPlayerEntity player, UUID portal, BlockPos pos,
                                   int delayTicks, int windowTicks) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new CaptureRequestPacket(portal, pos, delayTicks, windowTicks));
    }

    public static void sendList(ServerPlayerEntity player, PortalNetwork portals) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PortalListPacket(portals.all()));
    }

    public static void broadcastList(MinecraftServer server, PortalNetwork portals) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), new PortalListPacket(portals.all()));
    }

    private Network() {
    }
}
