/*
 * Drives the destination screen through Play. open() has Alice use the portal at 0 64 0 and ticks
 * once, then takes whatever screen is open. Input goes straight to the Screen's methods at fixed
 * pixel positions. Results are read back from the strings a rendered frame draws, from the
 * server's network, from the client's copy of the tile entity, and from the last frame's drawing.
 * Every test starts its own game folder and stops the game at the end.
 */
package com.welmevex.teleportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.Test;

/** Jobs 3, 4 and 5 at the client: the screen a right-click opens, its list, choices and renames. */
class TeleportalScreenTest {

    /**
     * Always opens the screen of the portal at 0 64 0, as Alice.
     */
    private static Screen open(Play play) {
        play.game.use("Alice", new BlockPos(0, 64, 0));
        play.tick(1);
        return play.screen();
    }

    /**
     * Sends each character on its own through func_231042_a_, with 0 as the second argument.
     */
    private static void type(Screen s, String text) {
        for (char c : text.toCharArray()) s.func_231042_a_(c, 0);
    }

    @Test
    void listsOtherPortalsWithDistanceOrDimensionAndSearches() {
        Play play = Play.start("screen-list");
        play.join("Alice");
        play.place("Alice", 0, 64, 0);
        play.game.move("Alice", 0.5, 64, 8, "the_nether");
        play.place("Alice", 0, 64, 8);
        play.game.move("Alice", 0.5, 64, 1.5, "overworld");
        play.place("Alice", 12, 64, 0);
        Screen s = open(play);
        List<String> texts = play.screenTexts();
        assertTrue(texts.containsAll(List.of("12 m", "Nether", "2 of 2 shown")));
        assertTrue(texts.indexOf("Teleportal 3") < texts.indexOf("Teleportal 2"));
        // Neither name contains "neth", so the filter matches Teleportal 2 through its dimension
        // text.
        type(s, "neth");
        texts = play.screenTexts();
        assertTrue(texts.contains("1 of 2 shown") && texts.contains("Teleportal 2") && !texts.contains("Teleportal 3"));
        play.stop();
    }

    @Test
    void wheelAndScrollbarDragMoveTheRowsAndAToZSortsByName() {
        Play play = Play.start("screen-scroll");
        play.join("Alice");
        // Thirteen portals, at x 0, 2, ... 24, leave twelve rows besides Teleportal 1; eight of
        // them fit at a time (4 to 11 is eight names).
        for (int k = 0; k <= 12; k++) play.place("Alice", 2 * k, 64, 0);
        Screen s = open(play);
        s.func_231043_a_(200, 150, -1);
        List<String> texts = play.screenTexts();
        assertTrue(texts.contains("Teleportal 4") && texts.contains("Teleportal 11"));
        assertFalse(texts.contains("Teleportal 3") || texts.contains("Teleportal 12"));
        s.func_231044_a_(366, 100, 0); // the scrollbar
        assertTrue(play.screenTexts().contains("Teleportal 2"));
        // Dragging the scrollbar down 129 pixels reaches the bottom, where the last eight rows, 6
        // to 13, are shown.
        s.func_231045_a_(366, 229, 0, 0, 129);
        s.func_231048_c_(366, 229, 0);
        texts = play.screenTexts();
        assertTrue(texts.contains("Teleportal 13") && texts.contains("Teleportal 6") && !texts.contains("Teleportal 5"));
        assertTrue(texts.contains("12 of 12 shown"));
        s.func_231044_a_(337, 78, 0); // "Nearest"
        texts = play.screenTexts();
        // by name "Teleportal 10" to "13" come first, so the rows 5 to 12 now run from 2 to 9
        assertTrue(texts.contains("A to Z") && texts.contains("Teleportal 2") && !texts.contains("Teleportal 13"));
        play.stop();
    }

    @Test
    void aPortalAloneShowsTheHintAndANonOwnerCannotRename() {
        Play play = Play.start("screen-alone");
        play.join("Bob");
        play.join("Alice");
        play.place("Alice", 0, 64, 0);
        play.game.use("Bob", new BlockPos(0, 64, 0));
        play.tick(1);
        List<String> texts = play.screenTexts();
        assertTrue(texts.containsAll(List.of("No other teleportals yet. Place another one!", "Only the owner can rename this one", "0 of 0 shown")));
        Screen s = play.screen();
        s.func_231044_a_(270, 253, 0); // the rename box
        type(s, "x");
        assertEquals("Teleportal 1", s.textFields().get(1).func_146179_b());
        play.stop();
    }

    @Test
    void rowClicksAndEnterChooseAndClearEmptiesWithTheLabelFollowing() {
        Play play = Play.start("screen-choose");
        play.join("Alice");
        TeleportalBlockEntity one = play.place("Alice", 0, 64, 0);
        TeleportalBlockEntity two = play.place("Alice", 3, 64, 0), three = play.place("Alice", 6, 64, 0);
        play.game.move("Alice", 0.5, 64, 1.5, null);
        open(play).func_231044_a_(200, 100, 0); // the first row
        assertChosen(play, one, two);
        open(play).func_231044_a_(190, 277, 0); // "Clear destination"
        assertChosen(play, one, null);
        open(play).func_231044_a_(200, 117, 1);
        assertChosen(play, one, three);
        Screen s = open(play);
        type(s, "2");
        s.func_231046_a_(257, 0, 0);
        assertChosen(play, one, two);
        play.stop();
    }

    /**
     * The screen must already be gone; the two ticks let the choice reach the server and the
     * change get back to the client. The server's destination, the client's destName and the drawn
     * label are then checked, with an empty name and the hint label when the destination was
     * cleared.
     */
    private static void assertChosen(Play play, TeleportalBlockEntity from, TeleportalBlockEntity to) {
        assertNull(play.screen());
        play.tick(2);
        String name = to == null ? "" : play.network().get(to.id()).name;
        assertEquals(to == null ? null : to.id(), from.dest());
        assertEquals(name, play.clientPortal(0, 64, 0).destName());
        assertTrue(play.drawn(0, 64, 0).contains("label \"" + (to == null ? "Right-click to set destination" : name) + "\""));
    }

    @Test
    void theRenameBoxRenamesWithTheButtonOrEnterAndRefusesTheSectionSign() {
        Play play = Play.start("screen-rename");
        play.join("Alice");
        play.place("Alice", 0, 64, 0);
        Screen s = open(play);
        s.func_231044_a_(270, 253, 0); // the rename box
        // "Teleportal 1" has 12 characters, so twelve presses of key 259 empty the box before
        // typing.
        for (int i = 0; i < 12; i++) s.func_231046_a_(259, 0, 0);
        type(s, "Ho\u00a7me");
        s.func_231044_a_(327, 253, 0); // "Rename"
        play.tick(1);
        assertEquals("Home", play.network().all().get(0).name);
        s.func_231044_a_(270, 253, 0);
        type(s, "!");
        s.func_231046_a_(257, 0, 0);
        play.tick(1);
        assertEquals("Home!", play.network().all().get(0).name);
        play.stop();
    }
}
