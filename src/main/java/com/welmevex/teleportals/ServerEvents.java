package com.welmevex.teleportals;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStoppedEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Server-side housekeeping: when the network changes (new portal, rename, delete) push
 * the fresh list to everyone, at most once a second. Cheap version check —
 * the list only flies when something changed.
 */
@Mod.EventBusSubscriber(modid = "teleportals", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ServerEvents {

    private ServerEvents() {}

    /**
     * This starts at -1 and is reset on stop. version starts at 0, so the first check after a
     * start always broadcasts.
     */
    private static int lastSent = -1;
    private static int ticks = 0;

    /** New arrivals get the list directly — no need to wait for the next change. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getPlayer() instanceof ServerPlayerEntity
                && ((ServerPlayerEntity) e.getPlayer()).func_184102_h() != null) {
            ServerPlayerEntity sp = (ServerPlayerEntity) e.getPlayer();
            Network.sendList(sp, PortalNetwork.get(sp.func_184102_h()));
        }
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent e) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // This runs once per 20 server ticks, and only in the END phase.
        if (e.phase != TickEvent.Phase.END || server == null || ++ticks % 20 != 0) return;
        PortalNetwork net = PortalNetwork.get(server);
        if (net.version != lastSent) {
            lastSent = net.version;
            Network.broadcastList(server, net);
        }
    }

    @SubscribeEvent
    public static void onStopped(FMLServerStoppedEvent e) {
        // The statics outlive a server within one process, so this reset lets the next server's
        // first list go out.
        lastSent = -1;
    }
}
