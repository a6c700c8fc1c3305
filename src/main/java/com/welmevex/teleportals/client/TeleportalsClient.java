/*
 * Client-side setup for the teleportals mod: it loads the client config file, then registers
 * receivers for four server payloads. Each receiver wraps its handler in a PacketContext tied to
 * the Minecraft client. It also registers the teleportal block-entity renderer and, after every
 * client tick, advances CaptureManager and XaeroCompat. On disconnect it clears caches and resets
 * capture and compat state.
 */
package com.welmevex.teleportals.client;

import com.welmevex.teleportals.CaptureRequestPacket;
import com.welmevex.teleportals.ClientConfig;
import com.welmevex.teleportals.ImagePacket;
import com.welmevex.teleportals.ModBlockEntities;
import com.welmevex.teleportals.OpenScreenPacket;
import com.welmevex.teleportals.PacketContext;
import com.welmevex.teleportals.PortalListPacket;

import java.util.function.BiConsumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public class TeleportalsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientConfig.SPEC.load(FabricLoader.getInstance().getConfigDir().resolve("teleportals-client.toml"));

        // Each handler gets the mod's PacketContext rather than Fabric's context object, so
        // handlers only depend on PacketContext.
        clientReceiver(OpenScreenPacket.TYPE, OpenScreenPacket::handle);
        clientReceiver(CaptureRequestPacket.TYPE, CaptureRequestPacket::handle);
        clientReceiver(ImagePacket.TYPE, ImagePacket::handle);
        clientReceiver(PortalListPacket.TYPE, PortalListPacket::handle);

        BlockEntityRenderers.register(ModBlockEntities.TELEPORTAL, TeleportalRenderer::new);

        // Capture work ticks before the Xaero compat tick on every client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            CaptureManager.clientTick();
            XaeroCompat.tick();
        });
        // Clearing here keeps cached images, sounds and capture state from one connection out of
        // the next.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ImageCache.clear();
            PortalSounds.clear();
            CaptureManager.reset();
            XaeroCompat.reset();
        });
    }

    /**
     * Registers a receiver for a server-to-client payload, handing the handler a
     * {@link PacketContext} that runs work on the client thread.
     */
    private static <T extends CustomPacketPayload> void clientReceiver(
            CustomPacketPayload.Type<T> type, BiConsumer<T, PacketContext> handler) {
        // Fabric's own context argument is ignored, and a fresh PacketContext is built for each
        // received payload.
        ClientPlayNetworking.registerGlobalReceiver(type, (payload, context) -> handler.accept(payload,
                new PacketContext() {
                    @Override
                    public void enqueueWork(Runnable work) {
                        // Work is handed to the client's executor to run on the client thread.
                        Minecraft.getInstance().execute(work);
                    }

                    @Override
                    public Player player() {
                        // This is null while no player is loaded.
                        return Minecraft.getInstance().player;
                    }
                }));
    }
}
