/*
 * Tests the server's handling of uploaded pictures and of the picture files kept beside the save.
 * A full batch is stored per slot and sent back on request, uploads that fail a check leave no
 * files, and PortalImages orders slots oldest first and reads a single file without a slot suffix.
 * Tests turn off picture-taking on placement so only their own uploads reach the server, and end
 * restores the config. jpeg makes a solid-colour 120x160 JPEG for each n, and upload calls the
 * handler directly as Alice.
 */
package com.welmevex.teleportals;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.FolderName;
import net.minecraftforge.fml.network.NetworkEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: a batch of pictures from the placer's client is checked, stored beside the save and sent back on request. */
class PicturesTest {
    private Play play;
    private ServerPlayerEntity alice;

    @AfterEach
    void end() {
        if (play != null) play.stop();
        Play.defaultConfig();
    }

    /** A real 120x160 JPEG, different for each n. */
    private static byte[] jpeg(int n) throws Exception {
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // For the n used here (0 to 4 and 9) every component stays within 0 to 255, which Color
        // requires, and each n gives a different colour and so different bytes.
        g.setColor(new Color(25 * n, 90, 200 - 20 * n));
        g.fillRect(0, 0, 120, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private Path dir() { return play.game.server.func_240776_a_(FolderName.field_237253_i_).resolve("teleportals"); }

    @Test
    void aBatchIsStoredAndSentBack() throws Exception {
        Config.PICTURES_ON_PLACEMENT.set(false);
        play = Play.start("pictures");
        play.join("Alice");
        UUID id = play.place("Alice", 0, 64, 0).id();
        Files.createDirectories(dir());
        // A file without a slot suffix is written first; storing the batch removes it.
        Files.write(dir().resolve(id + ".jpg"), jpeg(9));
        // The four uploads share batch 77 and a count of 4 and fill slots 0 to 3.
        for (int i = 0; i < 4; i++) Network.CHANNEL.sendToServer(new UploadImagePacket(id, 77L, i, 4, jpeg(i)));
        play.tick(1);
        for (int i = 0; i < 4; i++) assertArrayEquals(jpeg(i), Files.readAllBytes(dir().resolve(id + "_" + i + ".jpg")));
        assertFalse(Files.exists(dir().resolve(id + ".jpg")));
        assertTrue(play.network().get(id).imageTime > 0);
        play.toClient.clear();
        Network.CHANNEL.sendToServer(new RequestImagePacket(id));
        play.tick(1);
        // A request is answered with four messages of index 6.
        assertEquals(4, play.toClient.stream().filter(i -> i == 6).count());
    }

    /** An upload from Alice, handed over as the channel does. */
    private void upload(UUID id, long batch, int slot, int count, byte[] data) {
        // Runnable::run executes the handler's work at once, so each check after a call sees its
        // effect.
        UploadImagePacket.handle(new UploadImagePacket(id, batch, slot, count, data), () -> new NetworkEvent.Context(alice, Runnable::run));
    }

    @Test
    void uploadChecksRefuseWhatTheyShould() throws Exception {
        Config.PICTURES_ON_PLACEMENT.set(false);
        play = Play.start("upload-checks");
        alice = play.join("Alice");
        UUID id = play.place("Alice", 0, 64, 0).id();
        byte[] ok = jpeg(0), notJpeg = ok.clone();
        // Zeroing the second byte keeps the length but breaks the FF D8 start that every JPEG has,
        // so only a content check can refuse it.
        notJpeg[1] = 0;
        Config.PORTAL_PICTURES.set(false);
        // With PORTAL_PICTURES off even a valid upload is refused.
        upload(id, 1, 0, 1, ok);
        Config.PORTAL_PICTURES.set(true);
        // 99 bytes and 30001 bytes fall outside the accepted size.
        for (byte[] data : List.of(Arrays.copyOf(ok, 99), Arrays.copyOf(ok, 30_001), notJpeg)) upload(id, 1, 0, 1, data);
        // Slot 1 with count 1, slot -1, and slot 4 with count 5 are each refused.
        for (int[] slotCount : new int[][] {{1, 1}, {-1, 1}, {4, 5}}) upload(id, 1, slotCount[0], slotCount[1], ok);
        upload(UUID.randomUUID(), 1, 0, 1, ok);
        // Uploads are refused from the nether and from 25 blocks away in z in the overworld. Since
        // every upload so far was refused, no directory exists and imageTime stays 0.
        play.game.move("Alice", 0.5, 64, -5.5, "the_nether");
        upload(id, 1, 0, 1, ok);
        play.game.move("Alice", 0.5, 64, 25, "overworld");
        upload(id, 1, 0, 1, ok);
        assertFalse(Files.exists(dir()));
        assertEquals(0, play.network().get(id).imageTime);

        // One block closer, at z = 24, uploads are accepted.
        play.game.move("Alice", 0.5, 64, 24, null);
        upload(id, 2, 0, 2, ok);
        upload(id, 2, 1, 2, ok);
        Thread.sleep(100);
        // Batch 3 follows batch 2 by only 100 ms and is not stored: slot 2, the slot it would
        // take, stays empty.
        upload(id, 3, 0, 1, jpeg(3));
        assertFalse(Files.exists(dir().resolve(id + "_2.jpg")));
        Thread.sleep(750);
        // Batch 4 comes 850 ms after batch 2 and goes into slot 2, the lowest slot with no file,
        // which oldestSlots puts first.
        upload(id, 4, 0, 1, jpeg(4));
        assertArrayEquals(jpeg(4), Files.readAllBytes(dir().resolve(id + "_2.jpg")));
        assertTrue(play.network().get(id).imageTime > 0);
    }

    @Test
    void oldestSlotsFirstLegacyReadOnlyAlone(@TempDir Path save) throws Exception {
        MinecraftServer server = new MinecraftServer(save);
        UUID id = UUID.randomUUID();
        // With no files every slot counts as free, so the order is 0 to 3.
        assertArrayEquals(new int[] {0, 1, 2, 3}, PortalImages.oldestSlots(server, id, 4));
        Path dir = server.func_240776_a_(FolderName.field_237253_i_).resolve("teleportals");
        Files.createDirectories(dir);
        // A file without a slot suffix is read by loadAll as the only picture while no slot files
        // exist.
        Files.write(dir.resolve(id + ".jpg"), new byte[] {9});
        assertArrayEquals(new byte[] {9}, PortalImages.loadAll(server, id).get(0));
        // Slot 1 has no file, so it comes first, then slot 2 (100000), slot 3 (200000) and slot 0
        // (300000); asking for 2 gives the first two.
        long[] times = {300_000, 0, 100_000, 200_000};
        for (int s : new int[] {0, 2, 3}) {
            PortalImages.save(server, id, s, new byte[] {(byte) s});
            Files.setLastModifiedTime(dir.resolve(id + "_" + s + ".jpg"), FileTime.fromMillis(times[s]));
        }
        assertArrayEquals(new int[] {1, 2, 3, 0}, PortalImages.oldestSlots(server, id, 4));
        assertArrayEquals(new int[] {1, 2}, PortalImages.oldestSlots(server, id, 2));
        // Once slot files exist the suffixless file is ignored: there are three pictures in slot
        // order, and the third is slot 3's {3}.
        List<byte[]> all = PortalImages.loadAll(server, id);
        assertEquals(3, all.size());
        assertArrayEquals(new byte[] {3}, all.get(2));
    }
}
