package com.welmevex.teleportals.client;

import com.welmevex.teleportals.ModBlockEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-only, so a dedicated server never loads this class or the renderer class it references.
 */
@EventBusSubscriber(modid = "teleportals", value = Dist.CLIENT)
public final class ClientEvents {

    private ClientEvents() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers e) {
        // TeleportalRenderer's constructor is used as the renderer factory for this block entity
        // type.
        e.registerBlockEntityRenderer(ModBlockEntities.TELEPORTAL.get(), TeleportalRenderer::new);
    }
}
