/*
 * Keeps per-portal textures decoded from JPEG data sent by the server, and asks the server again
 * when the cached version is older than the version the caller passes. get returns whatever slots
 * are already loaded while a request is pending, onImage fills one slot per packet, and clear
 * unregisters all of them.
 */
package com.welmevex.teleportals.client;

import com.welmevex.teleportals.ImagePacket;
import com.welmevex.teleportals.Network;
import com.welmevex.teleportals.PortalImages;
import com.welmevex.teleportals.RequestImagePacket;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.util.ResourceLocation;

public final class ImageCache {

    private static final class Views {
        /**
         * Version of the slots now loaded; slot entries stay null where no texture is registered.
         */
        long version;
        final ResourceLocation[] slots = new ResourceLocation[PortalImages.MAX_VIEWS];
    }

    private static final Map<UUID, Views> CACHE = new HashMap<>();
    /**
     * Time in milliseconds of the last request sent for each id, used to limit repeats.
     */
    private static final Map<UUID, Long> REQUESTED = new HashMap<>();

    private ImageCache() {}

    /**
     * A serverVersion of 0 returns an empty list and sends nothing. A missing or older entry sends
     * at most one request per id every 8000 ms, so calls made every frame send one request and
     * another 8 seconds later if nothing arrives. Slots from an older version are still returned
     * in index order, with gaps skipped.
     */
    public static List<ResourceLocation> get(UUID id, long serverVersion) {
        List<ResourceLocation> out = new ArrayList<>();
        if (serverVersion == 0) return out;
        Views v = CACHE.get(id);
        if (v == null || v.version < serverVersion) {
            long now = System.currentTimeMillis();
            Long last = REQUESTED.get(id);
            if (last == null || now - last > 8000) {
                REQUESTED.put(id, now);
                Network.CHANNEL.sendToServer(new RequestImagePacket(id));
            }
        }
        if (v != null) for (ResourceLocation l : v.slots) if (l != null) out.add(l);
        return out;
    }

    public static void onImage(ImagePacket p) {
        try {
            if (p.slot() < 0 || p.slot() >= PortalImages.MAX_VIEWS) return;
            BufferedImage bi = ImageIO.read(new ByteArrayInputStream(p.data()));
            if (bi == null) return;
            Views v = CACHE.computeIfAbsent(p.portal(), k -> new Views());
            // Any change of version, up or down, frees every slot first, so slots from two
            // versions never mix.
            if (v.version != p.version()) { release(v); v.version = p.version(); }
            int w = bi.getWidth(), h = bi.getHeight();
            // Every pixel is written with full alpha.
            NativeImage ni = new NativeImage(w, h, false);
            // NativeImage stores pixels as ABGR
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
                int argb = bi.getRGB(x, y);
                int r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
                ni.func_195700_a(x, y, 0xFF000000 | (b << 16) | (g << 8) | r);
            }
            DynamicTexture tex = new DynamicTexture(ni);
            tex.func_174937_a(true, false);
            ResourceLocation loc = new ResourceLocation("teleportals",
                    "portal_view/" + p.portal() + "/" + p.slot());
            Minecraft.func_71410_x().func_110434_K().func_229263_a_(loc, tex);
            v.slots[p.slot()] = loc;
            // Slots at or above the packet's count are freed, so a drop from 4 views to 2 releases
            // slots 2 and 3.
            for (int i = p.count(); i < v.slots.length; i++) if (v.slots[i] != null) {
                Minecraft.func_71410_x().func_110434_K().func_147645_c(v.slots[i]);
                v.slots[i] = null;
            }
        } catch (Exception ignored) {}
    }

    private static void release(Views v) {
        for (int i = 0; i < v.slots.length; i++) if (v.slots[i] != null) {
            Minecraft.func_71410_x().func_110434_K().func_147645_c(v.slots[i]);
            v.slots[i] = null;
        }
    }

    /**
     * Clearing REQUESTED as well lets the next get send a request at once.
     */
    public static void clear() {
        for (Views v : CACHE.values()) release(v);
        CACHE.clear();
        REQUESTED.clear();
    }
}
