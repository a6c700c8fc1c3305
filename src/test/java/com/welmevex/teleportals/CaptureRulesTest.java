/*
 * Checks how the first stored view is derived from the rendered frame. Each of three sample points
 * in the 120x160 picture must match, within 12 per channel, the mean of a 3x3 grid of samples from
 * a 540x720 crop centred in a 1280-wide frame.
 */
package com.welmevex.teleportals;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.world.storage.FolderName;

import org.junit.jupiter.api.Test;

/** Job 9's picture rules: the centred 3:4 crop of the frame and the 3x3 box filter down to 120x160. */
class CaptureRulesTest {

    @Test
    void theFirstViewIsTheCentredCropBoxFilteredFromTheFrame() throws Exception {
        Play play = Play.start("capture-crop");
        play.join("Alice");
        TeleportalBlockEntity portal = play.place("Alice", 0, 64, 0);
        play.tick(40);
        Path file = play.game.server.func_240776_a_(FolderName.field_237253_i_).resolve("teleportals").resolve(portal.id() + "_0.jpg");
        BufferedImage view = ImageIO.read(file.toFile());
        play.game.turn("Alice", 0, 4); // the view the capture grabbed first
        play.game.client.renderFrame();
        int[] frame = play.game.client.func_147110_a().pixels();
        for (int[] at : new int[][] {{0, 10}, {40, 30}, {119, 150}}) {
            int[] sum = new int[3];
            for (int j = 0; j < 3; j++) for (int i = 0; i < 3; i++) {
                // 370 is (1280 - 540) / 2. For the point (0, 10) with i = 0: (0 + 0.5 / 3) * 540 /
                // 120 = 0.75, truncated to 0, so px = 370; the min keeps sampling inside the crop.
                int px = 370 + Math.min(539, (int) ((at[0] + (i + 0.5f) / 3) * 540 / 120));
                int py = Math.min(719, (int) ((at[1] + (j + 0.5f) / 3) * 720 / 160));
                for (int c = 0; c < 3; c++) sum[c] += frame[py * 1280 + px] >> (8 * c) & 255;
            }
            int rgb = view.getRGB(at[0], at[1]);
            // The frame holds channel c at bit 8*c, while getRGB puts red at bit 16, so the shifts
            // run opposite and the frame's low byte is paired with the picture's red.
            for (int c = 0; c < 3; c++) assertEquals(sum[c] / 9, rgb >> (16 - 8 * c) & 255, 12, "channel " + c + " at " + at[0] + "," + at[1]);
        }
        play.stop();
    }
}
