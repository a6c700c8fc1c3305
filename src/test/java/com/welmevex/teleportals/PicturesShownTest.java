/*
 * Checks the client side of portal pictures. A portal linked to a pictured one draws the
 * destination's views in turn with crossfades, and a refresh replaces them. ImageCache throttles
 * its requests and holds one version per portal. pictures keeps the texture names of the
 * translucent layers drawn for the portal at 3 64 0, and slot reads a texture's slot from its last
 * character.
 */
package com.welmevex.teleportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welmevex.teleportals.client.ImageCache;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.texture.Texture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.Test;

/** Job 11: a linked portal shows its destination's pictures, fetched from the server. */
class PicturesShownTest {

    /** The textures of the picture layers the last frame drew in the portal at 3 64 0. */
    private static List<String> pictures(Play play) {
        return play.drawn(3, 64, 0).stream().filter(l -> l.startsWith("entity_translucent "))
                .map(l -> l.split(" ")[1]).collect(Collectors.toList());
    }

    /**
     * Reads one digit only, which covers slots 0 to 3; for example "…/2" gives '2' - '0' = 2.
     */
    private static int slot(String texture) { return texture.charAt(texture.length() - 1) - '0'; }

    @Test
    void aLinkedFrameShowsTheDestinationsPicturesCrossfadingAndTakesNewOnes() throws Exception {
        Play play = Play.start("pictures");
        play.join("Alice");
        TeleportalBlockEntity one = play.place("Alice", 0, 64, 0);
        // Forty ticks after placing, as in CaptureRulesTest, give the first portal time to store
        // its pictures.
        play.tick(40);
        Config.PICTURES_ON_PLACEMENT.set(false);
        // The second portal takes no pictures, so every request after this point is for the first
        // portal's pictures.
        play.place("Alice", 3, 64, 0);
        Config.PICTURES_ON_PLACEMENT.set(true);
        List<Integer> sent = play.watchToServer();
        Network.CHANNEL.sendToServer(new SelectPacket(new BlockPos(3, 64, 0), one.id()));
        play.tick(1);
        // asked is taken after the tick that sent the request, and it starts the 8-second window
        // checked below.
        long asked = System.currentTimeMillis();
        play.tick(1);
        TextureManager textures = play.game.client.func_110434_K();
        String view = "teleportals:portal_view/" + one.id() + "/";
        assertEquals(List.of(view + 0, view + 1, view + 2, view + 3), textures.names());
        int crossfading = 0;
        Set<String> views = new HashSet<>();
        for (int t = 0; t < 240; t++) {
            play.tick(1);
            List<String> shown = pictures(play);
            views.add(shown.get(0));
            if (shown.size() == 2) {
                crossfading++;
                // During a crossfade the second layer is always the next slot, and 3 wraps to 0.
                assertEquals((slot(shown.get(0)) + 1) % 4, slot(shown.get(1)));
            }
        }
        // each view is held 60 ticks, the next one fading in over the ticks whose phase is past 48
        assertEquals(44, crossfading);
        assertEquals(4, views.size());
        // Showing all four views sent nothing more than the select and one request.
        assertEquals(List.of(1, 5), sent);

        ResourceLocation first = new ResourceLocation(view + 0);
        Texture old = textures.get(first);
        play.game.use("Alice", new BlockPos(0, 64, 0));
        play.tick(1);
        play.screen().func_231044_a_(190, 301, 0); // "Refresh pictures"
        play.tick(60);
        // After the refresh the client records the server's new imageTime as the destination's
        // version.
        assertEquals(play.network().get(one.id()).imageTime, play.clientPortal(3, 64, 0).destImageVersion());
        if (System.currentTimeMillis() - asked < 8000) { // a slow machine may already be past the throttle
            assertEquals(List.of(1, 5, 4, 4, 4, 4), sent);
            // Inside the 8-second window no new request goes out, and the old texture object stays
            // even though the version has changed.
            assertSame(old, textures.get(first));
        }
        // Sleeps until 8.1 s after asked so the window has passed; two ticks then send one more
        // request and swap in new textures, still four in all.
        Thread.sleep(Math.max(0, asked + 8100 - System.currentTimeMillis()));
        play.tick(2);
        assertEquals(List.of(1, 5, 4, 4, 4, 4, 5), sent);
        assertNotSame(old, textures.get(first));
        assertEquals(4, textures.names().size());
        play.stop();
    }

    @Test
    void theCacheAsksOnceIn8SecondsAndKeepsOneVersionInValidSlots() throws Exception {
        Play play = Play.start("image-cache");
        play.join("Alice");
        List<Integer> sent = play.watchToServer();
        UUID id = UUID.randomUUID();
        // Version 0 returns nothing and sends no request.
        assertTrue(ImageCache.get(id, 0).isEmpty());
        assertTrue(sent.isEmpty());
        ImageCache.get(id, 5);
        assertTrue(ImageCache.get(id, 5).isEmpty());
        // Any other version sends one request, and a second get straight after sends none.
        assertEquals(List.of(5), sent);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8x8 image is used, smaller than the 120x160 captured views.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] data = jpeg.toByteArray();
        // Slots -1 and 4 lie outside a count of 4 and are dropped, and 0 to 3 load. The
        // undecodable bytes sent for slot 0 afterwards leave the four names unchanged.
        for (int slot = -1; slot <= 4; slot++) ImageCache.onImage(new ImagePacket(id, 5, slot, 4, data));
        ImageCache.onImage(new ImagePacket(id, 5, 0, 4, new byte[] {1, 2, 3}));
        String view = "teleportals:portal_view/" + id + "/";
        TextureManager textures = play.game.client.func_110434_K();
        assertEquals(List.of(view + 0, view + 1, view + 2, view + 3), textures.names());
        // a newer version on the server: the held pictures stay shown, no second request within 8 s
        assertEquals(4, ImageCache.get(id, 6).size());
        assertEquals(List.of(5), sent);
        // pictures of any other version replace every held one; a smaller count frees the slots above it
        ImageCache.onImage(new ImagePacket(id, 3, 1, 2, data));
        assertEquals(List.of(view + 1), textures.names());
        ImageCache.onImage(new ImagePacket(id, 3, 0, 1, data));
        assertEquals(List.of(view + 0), textures.names());
        // A get for the held version returns the single picture that is left.
        assertEquals(1, ImageCache.get(id, 3).size());
        play.stop();
    }
}
