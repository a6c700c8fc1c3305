/*
 * Covers the screen's shape panel and its two toggles, plus the PortalShape data behind the panel.
 * The game test clicks, scrolls and presses keys on an open screen. After each step it checks the
 * label on screen and the matching line in the client config file, then checks what the portal
 * draws and whether its sound plays. The second test needs no game: it checks each shape's
 * geometry, the order of the labels, and how get clamps.
 */
package com.welmevex.teleportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welmevex.teleportals.client.PortalShape;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.Test;

/** Job 12: the screen's shape panel and window toggles, saved to the client config at once. */
class WindowTest {

    private static void assertSaved(Play play, String label, String line) throws Exception {
        assertTrue(play.screenTexts().contains(label), label);
        // The trailing newline makes the match end at the line's end, so a longer value on the
        // same key does not count as a match.
        assertTrue(Files.readString(play.game.gameDir.resolve("config/teleportals-client.toml")).contains(line + "\n"), line);
    }

    private static long count(List<String> drawn, String kind) {
        // Counts drawn lines of one kind: those that start with the kind followed by a space.
        return drawn.stream().filter(l -> l.startsWith(kind + " ")).count();
    }

    @Test
    void shapeArrowsAndWheelStepTheShapesAndEffectAndMusicToggleTheWindowAndHum() throws Exception {
        Play play = Play.start("window");
        play.join("Alice");
        play.linkedToPictured(2.5, 1.5);
        play.tick(1);
        assertEquals(1, count(play.drawn(3, 64, 0), "entity_translucent"));
        assertEquals(3, count(play.drawn(3, 64, 0), "energy_swirl"));
        assertFalse(play.game.client.func_147118_V().playing().isEmpty());
        play.game.use("Alice", new BlockPos(3, 64, 0));
        play.tick(1);
        Screen s = play.screen();
        s.func_231044_a_(483, 251, 0); // ">"
        assertSaved(play, "Circle", "portalShape = 1");
        s.func_231044_a_(417, 251, 0); // "<"
        s.func_231044_a_(417, 251, 0);
        assertSaved(play, "Star", "portalShape = 9");
        assertTrue(play.screenTexts().contains("10 of 10"));
        s.func_231043_a_(450, 150, -1); // over the shape panel
        assertSaved(play, "Oval", "portalShape = 0");
        s.func_231043_a_(450, 150, 1);
        assertSaved(play, "Star", "portalShape = 9");
        s.func_231044_a_(450, 301, 0); // "Showing: Pictures"
        assertSaved(play, "Showing: Effect", "portalEffect = true");
        s.func_231044_a_(312, 301, 0); // "Music: On"
        assertSaved(play, "Music: Off", "humMuted = true");
        s.func_231046_a_(256, 0, 0);
        play.tick(1);
        List<String> drawn = play.drawn(3, 64, 0);
        assertEquals(0, count(drawn, "entity_translucent"));
        assertEquals(5, count(drawn, "energy_swirl"));
        assertTrue(play.game.client.func_147118_V().playing().isEmpty());
        play.stop();
    }

    @Test
    void everyShapeIsCentredOnItsBoxWithItsAnchorAndGetClamps() {
        List<String> labels = new ArrayList<>();
        for (PortalShape shape : PortalShape.ALL) {
            labels.add(shape.label);
            float[] box = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
            for (int i = 0; i < shape.pts.length; i += 2) {
                box[0] = Math.min(box[0], shape.pts[i]);
                box[1] = Math.max(box[1], shape.pts[i]);
                box[2] = Math.min(box[2], shape.pts[i + 1]);
                box[3] = Math.max(box[3], shape.pts[i + 1]);
            }
            assertEquals(0, box[0] + box[1], 1e-5, shape.label);
            assertEquals(0, box[2] + box[3], 1e-5, shape.label);
        }
        PortalShape keyhole = PortalShape.get(8);
        int onBow = 0;
        for (int i = 0; i < keyhole.pts.length; i += 2) {
            // Counts the keyhole points that lie 0.5 from its anchor ax, ay.
            if (Math.abs(Math.hypot(keyhole.pts[i] - keyhole.ax, keyhole.pts[i + 1] - keyhole.ay) - 0.5) < 1e-4) onBow++;
        }
        // the anchor moved with the points: the keyhole's is still the centre of its round bow
        assertEquals(31, onBow);
        assertEquals(List.of("Oval", "Circle", "Arch", "Window", "Diamond", "Hexagon", "Shield", "Heart", "Keyhole", "Star"), labels);
        // get clamps out-of-range indexes to the first and last shapes rather than wrapping.
        assertSame(PortalShape.ALL[0], PortalShape.get(-1));
        assertSame(PortalShape.ALL[9], PortalShape.get(10));
    }
}
