/*
 * Runs client-only setup on the mod event bus by loading the client config file from the config
 * directory, then binding the teleportal block entity type to its renderer.
 */
package com.welmevex.teleportals.client;

import com.welmevex.teleportals.ClientConfig;
import com.welmevex.teleportals.ModBlockEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Dist.CLIENT keeps this subscriber off dedicated servers, where renderer classes are unavailable.
 */
@Mod.EventBusSubscriber(modid = "teleportals", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {

    private ClientEvents() {}

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent e) {
        ClientConfig.SPEC.load(FMLPaths.CONFIGDIR.get().resolve("teleportals-client.toml"));
        // The constructor reference acts as the factory that builds the renderer.
        ClientRegistry.bindTileEntityRenderer(ModBlockEntities.TELEPORTAL.get(), TeleportalRenderer::new);
    }
}
