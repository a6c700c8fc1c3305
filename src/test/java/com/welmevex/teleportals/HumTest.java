/*
 * Checks when the looping hum plays near a portal and what a client drops and regains across
 * logging out. at moves Alice along z with x = 0.5 and y = 64, then ticks once before reading the
 * sounds; playing writes each sound as its location, a looping marker and x, y, z, so whole lists
 * can be compared.
 */
package com.welmevex.teleportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Job 13: the looping hum near a teleportal, and what logging out leaves behind. */
class HumTest {

    /** The sounds playing after Alice moves to 0.5 64 z and one tick passes. */
    private static List<String> at(Play play, double z) {
        play.game.move("Alice", 0.5, 64, z, null);
        play.tick(1);
        return playing(play);
    }

    private static List<String> playing(Play play) {
        return play.game.client.func_147118_V().playing().stream().map(s -> s.getSoundLocation() + (s.canRepeat() ? " looping " : " ")
                + s.getX() + " " + s.getY() + " " + s.getZ()).collect(Collectors.toList());
    }

    @Test
    void theHumPlaysWithin8BlocksAndStopsBeyond10AndAHalfOrWhenBrokenOrOff() {
        Play play = Play.start("hum");
        play.join("Alice");
        // The hum's x and z are the block's coordinates plus 0.5, and its y is the portal's 64
        // plus 1.
        List<String> hum = List.of("teleportals:portal_hum looping 0.5 65.0 0.5");
        play.game.move("Alice", 0.5, 64, -9, null);
        play.place("Alice", 0, 64, 0);
        play.tick(1);
        // At z = -9 Alice is 9.5 blocks from the hum in z, too far for a new hum to start.
        assertEquals(List.of(), playing(play));
        assertEquals(hum, at(play, -7));
        assertEquals(hum, at(play, -9.5));
        assertEquals(List.of(), at(play, -10.5));
        // Between the start and stop distances the current state holds: at -9.5 a playing hum
        // keeps going, but at -9 after a stop it does not restart until -7.
        assertEquals(List.of(), at(play, -9));
        assertEquals(hum, at(play, -7));
        // Breaking the portal stops the hum by the next tick, and a new placement starts it again.
        play.breakAt("overworld", 0, 64, 0);
        assertEquals(List.of(), at(play, -7));
        play.place("Alice", 0, 64, 0);
        assertEquals(hum, at(play, -7));
        // Turning PORTAL_HUM off stops the hum on the next tick even in range, and turning it on
        // brings it back without moving.
        Config.PORTAL_HUM.set(false);
        assertEquals(List.of(), at(play, -7));
        Config.PORTAL_HUM.set(true);
        assertEquals(hum, at(play, -7));
        play.stop();
    }

    @Test
    void loggingOutDropsPicturesHumsAndTheCapture() {
        Play play = Play.start("logout");
        play.join("Alice");
        play.linkedToPictured(0.5, 1.5);
        assertEquals(4, play.game.client.func_110434_K().names().size());
        assertEquals(2, playing(play).size());
        // the second portal's pictures are taken once the first capture's cooldown is over
        for (int t = 0; t < 200 && play.game.client.hudFade == 0; t++) play.tick(1);
        play.tick(4);
        assertEquals(1, play.game.client.hudFade);
        // Leaving drops every texture. After rejoining the session does not resume: the fade stays
        // 0, both sounds return, the only message to the server has index 5, and four textures
        // load again.
        play.game.leave("Alice");
        assertTrue(play.game.client.func_110434_K().names().isEmpty());
        play.join("Alice");
        List<Integer> sent = play.watchToServer();
        play.tick(40);
        assertEquals(0, play.game.client.hudFade);
        assertEquals(2, playing(play).size());
        assertEquals(List.of(5), sent);
        assertEquals(4, play.game.client.func_110434_K().names().size());
        play.stop();
    }
}
