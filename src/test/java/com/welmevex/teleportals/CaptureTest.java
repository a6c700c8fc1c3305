/*
 * Drives a client through capture sessions and checks their timing and their results. One Play is
 * shared by three helpers: start waits out any earlier capture's cooldown, ticksUntilFade polls
 * the HUD fade, and stored lists the slot files of a portal that exist. The first test records the
 * fade, two rotation values and the upload count after each tick as one string and compares the
 * whole sequence at once. The second test checks an abort, the cooldown before a new request, and
 * a refresh that skips that cooldown.
 */
package com.welmevex.teleportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.FolderName;

import org.junit.jupiter.api.Test;

/** Job 9: the client turns through four views of a portal, grabs each and uploads them. */
class CaptureTest {

    /** The portal's pictures in the save's teleportals/ folder. */
    private static List<Path> stored(Play play, UUID id) {
        Path dir = play.game.server.func_240776_a_(FolderName.field_237253_i_).resolve("teleportals");
        // Slots 0 to 3 are probed and missing files are filtered out, so the list size tells how
        // many pictures exist, from 0 to 4.
        return IntStream.range(0, 4).mapToObj(i -> dir.resolve(id + "_" + i + ".jpg")).filter(Files::exists).collect(Collectors.toList());
    }

    /** Alice's game, after the cooldown of an earlier test's capture (it outlives logging out). */
    private static Play start(String name) {
        Play play = Play.start(name);
        play.join("Alice");
        // 121 ticks outlast the 120-tick cooldown the abort test measures, so a capture left over
        // from an earlier test cannot delay this one.
        play.tick(121);
        return play;
    }

    /** Ticks until the HUD fade shows (at most 200); returns how many ticks that took. */
    private static int ticksUntilFade(Play play) {
        int n = 0;
        // The 200-tick cap ends the loop when no capture starts; the caller then gets 200 instead
        // of the count it expects.
        while (play.game.client.hudFade == 0 && n < 200) {
            play.tick(1);
            n++;
        }
        return n;
    }

    @Test
    void placingFadesOutGrabsFourQuarterTurnsUploadsOneBatchAndFadesIn() throws Exception {
        Play play = start("capture");
        play.game.turn("Alice", 30, 10);
        List<Integer> sent = play.watchToServer();
        TeleportalBlockEntity portal = play.place("Alice", 0, 64, 0);
        StringBuilder seen = new StringBuilder();
        // The 33 ticks span one whole session: 21 idle ticks; fade-out in steps of 0.25; three
        // ticks at full fade where the first value moves on by 90 from 30 (120, 210, 300) and the
        // second is 4; one tick that restores 30/10 and shows the 4 uploads; then fade-in in steps
        // of 0.20.
        for (int t = 0; t < 33; t++) {
            play.tick(1);
            ClientPlayerEntity p = play.game.client.field_71439_g;
            seen.append(String.format(Locale.ROOT, "%.2f/%.0f/%.0f/%d ", play.game.client.hudFade, p.field_70177_z, p.field_70125_A, sent.size()));
        }
        // fade, yaw, pitch, uploads after each tick: the frame of a view is grabbed, then the next view is aimed
        assertEquals("0.00/30/10/0 ".repeat(21) + "0.25/30/10/0 0.50/30/10/0 0.75/30/10/0 1.00/120/4/0 1.00/210/4/0 "
                + "1.00/300/4/0 1.00/30/10/4 0.80/30/10/4 0.60/30/10/4 0.40/30/10/4 0.20/30/10/4 0.00/30/10/4 ", seen.toString());
        // Only four messages reached the server, each with index 4, which matches the four files
        // checked below.
        assertEquals(List.of(4, 4, 4, 4), sent);
        List<Path> files = stored(play, portal.id());
        assertEquals(4, files.size());
        Set<Integer> pictures = new HashSet<>();
        for (Path f : files) {
            byte[] jpeg = Files.readAllBytes(f);
            // Each file stays under 29000 bytes, below the 30001-byte upload that PicturesTest
            // expects the server to refuse.
            assertTrue(jpeg.length < 29000);
            BufferedImage image = ImageIO.read(f.toFile());
            assertEquals(120, image.getWidth());
            assertEquals(160, image.getHeight());
            // Four distinct hashes of the file bytes show that each slot holds a different view.
            pictures.add(Arrays.hashCode(jpeg));
        }
        assertEquals(4, pictures.size());
        assertTrue(play.network().get(portal.id()).imageTime > 0);
        play.stop();
    }

    @Test
    void movingAwayAbortsAndANewRequestWaitsOutTheCooldownButRefreshDoesNot() throws Exception {
        Play play = start("capture-abort");
        List<Integer> sent = play.watchToServer();
        TeleportalBlockEntity first = play.place("Alice", 0, 64, 0);
        play.game.turn("Alice", 30, 10);
        // 22 ticks from placement to the first fade value, the same as the 21 idle ticks plus one
        // in the trace above.
        assertEquals(22, ticksUntilFade(play));
        // Three more ticks reach full fade with the first view aimed, which gives the 120 seen in
        // the trace.
        play.tick(3);
        assertEquals(120, play.game.client.field_71439_g.field_70177_z);
        // Standing at z = -12.5 puts Alice 13 blocks from the portal, which aborts the session:
        // the next tick restores 30/10, and five ticks later the fade is back to 0 with nothing
        // uploaded.
        play.game.move("Alice", 0.5, 64, -12.5, null);
        play.tick(1);
        assertEquals(30, play.game.client.field_71439_g.field_70177_z);
        assertEquals(10, play.game.client.field_71439_g.field_70125_A);
        play.tick(5);
        assertEquals(0, play.game.client.hudFade);
        assertTrue(sent.isEmpty());
        TeleportalBlockEntity second = play.place("Alice", 0, 64, -14);
        // 120 ticks of cooldown since the fade-in ended, then the request's delay as above
        assertEquals(141, ticksUntilFade(play));
        // In the trace the uploads arrive 6 ticks after the first fade value and the fade-in ends
        // 11 ticks after it, so 12 ticks finish the session.
        play.tick(12);
        assertEquals(List.of(4, 4, 4, 4), sent);
        // The aborted portal has no files because its pictures were never sent.
        assertEquals(0, stored(play, first.id()).size());
        assertEquals(4, stored(play, second.id()).size());
        play.game.use("Alice", new BlockPos(0, 64, 0));
        play.tick(1);
        play.screen().func_231044_a_(190, 301, 0); // "Refresh pictures"
        assertNull(play.screen());
        // A refresh starts its fade after 5 ticks, even though a session has just ended, so it
        // does not wait the 120-tick cooldown that a new request waits.
        assertEquals(5, ticksUntilFade(play));
        play.tick(12);
        // The refresh has now filled all four slots of the first portal.
        assertEquals(4, stored(play, first.id()).size());
        play.stop();
    }
}
