/*
 * Passes incoming packets to client code: capture requests are queued with the server's delay,
 * images go to the cache, and an open-screen packet shows a TeleportalScreen.
 */
package com.welmevex.teleportals.client;

import com.welmevex.teleportals.CaptureRequestPacket;
import com.welmevex.teleportals.ImagePacket;
import com.welmevex.teleportals.OpenScreenPacket;

import net.minecraft.client.Minecraft;

public final class ClientHooks {
    private ClientHooks() {}
    public static void captureRequest(CaptureRequestPacket p) {
        CaptureManager.request(p.portal(), p.pos(), p.delayTicks());
    }
    public static void imageReceived(ImagePacket p) {
        ImageCache.onImage(p);
    }
    public static void openScreen(OpenScreenPacket p) {
        Minecraft.func_71410_x().func_147108_a(new TeleportalScreen(p));
    }
}
