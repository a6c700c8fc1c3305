/*
 * Routes Forge client events to the client classes. Ticks advance CaptureManager and XaeroCompat,
 * each world render lets CaptureManager take a shot, the overlay pass draws the black fade, and
 * logout clears the image cache, sounds and both state machines.
 */
package com.welmevex.teleportals.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "teleportals", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientForgeEvents {

    private ClientForgeEvents() {}

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent e) {
        // Handling only END makes each client tick advance the state machines once.
        if (e.phase == TickEvent.Phase.END) {
            CaptureManager.clientTick();
            XaeroCompat.tick();
        }
    }

    @SubscribeEvent
    public static void onRenderLast(RenderWorldLastEvent e) {
        CaptureManager.afterLevel();
    }

    @SubscribeEvent
    public static void onGui(RenderGameOverlayEvent.Post e) {
        // Restricting the handler to the ALL element draws the fade once per frame instead of once
        // per overlay element.
        if (e.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        float a = CaptureManager.fadeAlpha(Minecraft.func_71410_x().func_184121_ak());
        // Alpha goes into the top byte with zero RGB, so the rectangle is black; a = 0.5 gives
        // alpha 127.
        if (a > 0) AbstractGui.func_238467_a_(e.getMatrixStack(), 0, 0,
                Minecraft.func_71410_x().func_228018_at_().func_198107_o(),
                Minecraft.func_71410_x().func_228018_at_().func_198087_p(),
                (Math.min(255, (int) (a * 255)) << 24));
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggedOutEvent e) {
        ImageCache.clear();
        PortalSounds.clear();
        CaptureManager.reset();
        XaeroCompat.reset();
    }
}
