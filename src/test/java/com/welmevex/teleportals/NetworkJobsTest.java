/*
 * Exercises the server's portal network through a Play game. start places two of Alice's portals
 * 12 blocks apart, select and renameBy act on them the way packets would, and results are read
 * from network entries, the block entities on both sides and the lists recorded as sent to
 * clients. end stops each game and restores the default config, because several tests change
 * config values while they run. captures counts messages with index 3 sent to clients.
 */
package com.welmevex.teleportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.storage.FolderName;
import net.minecraftforge.fml.network.NetworkEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 2, 4, 5, 8, 14 and 16: placing, linking, renaming, breaking, the portal list and restarts. */
class NetworkJobsTest {
    private Play play;
    private ServerPlayerEntity alice;
    private TeleportalBlockEntity one, two;

    @AfterEach
    void end() {
        // play is null if no game was started, so stop is called only when it is set;
        // defaultConfig always runs so a changed setting cannot reach the next test.
        if (play != null) play.stop();
        Play.defaultConfig();
    }

    /** Alice joins and places Teleportal 1 at 0 64 0 and Teleportal 2 at 12 64 0. */
    private void start(String name) {
        play = Play.start(name);
        alice = play.join("Alice");
        one = play.place("Alice", 0, 64, 0);
        two = play.place("Alice", 12, 64, 0);
    }

    private static List<String> names(List<PortalNetwork.Entry> list) {
        return list.stream().map(e -> e.name).collect(Collectors.toList());
    }

    private long captures() { return play.toClient.stream().filter(i -> i == 3).count(); }

    /**
     * Every select targets the portal at 0 64 0 and goes through the client channel, so it is
     * subject to the server's checks on where Alice stands.
     */
    private static void select(UUID dest) { Network.CHANNEL.sendToServer(new SelectPacket(new BlockPos(0, 64, 0), dest)); }

    /** Bob's rename of Teleportal 2, handed over as the channel does; gives its name after. */
    private String renameBy(ServerPlayerEntity bob, String name) {
        // The handler is called directly with Bob's context and Runnable::run as its executor, so
        // the work runs at once on this thread and the name can be read straight after.
        RenamePacket.handle(new RenamePacket(new BlockPos(12, 64, 0), name), () -> new NetworkEvent.Context(bob, Runnable::run));
        return play.network().get(two.id()).name;
    }

    @Test
    void placingRegistersOwnedPortalsAndAsksForPictures() {
        start("place");
        play.join("Bob");
        List<PortalNetwork.Entry> all = play.network().all();
        // Default names count up from Teleportal 1 in placement order, and all() returns the
        // entries in that order.
        assertEquals(List.of("Teleportal 1", "Teleportal 2"), names(all));
        assertEquals(List.of(one.id(), two.id()), all.stream().map(e -> e.id).collect(Collectors.toList()));
        for (PortalNetwork.Entry e : all) {
            assertEquals(alice.func_110124_au(), e.owner);
            assertEquals("Alice", e.ownerName);
        }
        assertEquals(2, captures());
        play.place("Bob", 24, 64, 0);
        Config.PICTURES_ON_PLACEMENT.set(false);
        play.place("Alice", 36, 64, 0);
        Config.PICTURES_ON_PLACEMENT.set(true);
        Config.PORTAL_PICTURES.set(false);
        play.place("Alice", 48, 64, 0);
        // The three later placements add nothing: Bob's, one with PICTURES_ON_PLACEMENT off, and
        // one with PORTAL_PICTURES off, which stays off until end restores it.
        assertEquals(2, captures());
    }

    @Test
    void choosingADestinationReachesServerAndClient() {
        start("link");
        // One tick is enough for both the server portal and its client copy to hold the
        // destination and its name.
        select(two.id());
        play.tick(1);
        assertEquals(two.id(), one.dest());
        assertEquals("Teleportal 2", one.destName());
        assertEquals(two.id(), play.clientPortal(0, 64, 0).dest());
        assertEquals("Teleportal 2", play.clientPortal(0, 64, 0).destName());
    }

    @Test
    void aChoiceNeedsReachAndAnotherPortalZeroClears() {
        start("link-rules");
        // From z = 20.5 the choice is refused for distance. From -5.5, choosing the portal itself
        // or an unknown id is also refused, so dest is still null after all three.
        play.game.move("Alice", 0.5, 64, 20.5, null);
        select(two.id());
        play.tick(1);
        play.game.move("Alice", 0.5, 64, -5.5, null);
        select(one.id());
        select(UUID.randomUUID());
        play.tick(1);
        assertNull(one.dest());
        // Linking to the second portal first makes the null below a real clear rather than a
        // refusal left over from before.
        select(two.id());
        play.tick(1);
        select(new UUID(0, 0));
        play.tick(1);
        assertNull(one.dest());
        assertEquals("", play.clientPortal(0, 64, 0).destName());
    }

    @Test
    void renamingReachesNetworkLinksAndClients() {
        start("rename");
        List<List<PortalNetwork.Entry>> lists = play.recordLists();
        one.setDestination(two.id());
        // Twenty ticks let lists from the earlier changes go out, so n is a settled count and
        // exactly one more list follows the rename.
        play.tick(20);
        int n = lists.size();
        // At x = 6.5 Alice is 6 blocks from the second portal.
        play.game.move("Alice", 6.5, 64, 0.5, null);
        String wide = "\u754c".repeat(24); // 72 bytes in UTF-8
        // The leading spaces, the section sign and the trailing newline and space are removed, but
        // the c after the section sign stays. The 24 wide characters are kept even though they
        // take 72 bytes, whereas 40 x's are cut to 32 further down.
        Network.CHANNEL.sendToServer(new RenamePacket(new BlockPos(12, 64, 0), "  \u00a7c" + wide + "\n "));
        play.tick(1);
        assertEquals("c" + wide, play.network().get(two.id()).name);
        play.tick(19);
        assertEquals(n + 1, lists.size());
        assertEquals(List.of("Teleportal 1", "c" + wide), names(lists.get(n)));
        // The link's destination name follows the rename on both sides within another 20 ticks.
        play.tick(20);
        assertEquals("c" + wide, one.destName());
        assertEquals("c" + wide, play.clientPortal(0, 64, 0).destName());
    }

    @Test
    void onlyOwnerOrOperatorRenamesUnlessTurnedOff() {
        start("rename-rules");
        ServerPlayerEntity bob = play.join("Bob");
        play.game.move("Bob", 6.5, 64, 0.5, null);
        // Bob does not own the portal, so with RENAME_OWNER_ONLY on his rename is refused and the
        // old name stays.
        assertEquals("Teleportal 2", renameBy(bob, "Bob's"));
        Config.RENAME_OWNER_ONLY.set(false);
        assertEquals("Open", renameBy(bob, "Open"));
        Config.RENAME_OWNER_ONLY.set(true);
        play.game.server.setOperator("Bob", true);
        // As an operator Bob may rename. 40 characters are cut to 32, and a name that is empty
        // after removing whitespace and the section sign is refused, which leaves the 32 x's.
        assertEquals("x".repeat(32), renameBy(bob, "x".repeat(40)));
        assertEquals("x".repeat(32), renameBy(bob, " \u00a7\n\t "));
    }

    @Test
    void breakingRemovesEntryPicturesAndLinks() throws Exception {
        start("break");
        List<List<PortalNetwork.Entry>> lists = play.recordLists();
        one.setDestination(two.id());
        Path dir = play.game.server.func_240776_a_(FolderName.field_237253_i_).resolve("teleportals");
        // One picture is saved for the first portal and four for the second, so the checks can
        // show that breaking deletes only the broken portal's files.
        PortalImages.save(play.game.server, one.id(), 0, new byte[] {1});
        for (int i = 0; i < 4; i++) PortalImages.save(play.game.server, two.id(), i, new byte[] {2});
        play.tick(20);
        int n = lists.size();
        // The entry and its files are gone at once, before any tick. The shorter list reaches
        // clients within 20 ticks, and the first portal's link is cleared within 20 more, with its
        // client name emptied.
        play.breakAt("overworld", 12, 64, 0);
        assertNull(play.network().get(two.id()));
        for (int i = 0; i < 4; i++) assertFalse(Files.exists(dir.resolve(two.id() + "_" + i + ".jpg")));
        assertTrue(Files.exists(dir.resolve(one.id() + "_0.jpg")));
        play.tick(20);
        assertEquals(n + 1, lists.size());
        assertEquals(List.of("Teleportal 1"), names(lists.get(n)));
        play.tick(20);
        assertNull(one.dest());
        assertEquals("", play.clientPortal(0, 64, 0).destName());
    }

    @Test
    void clientsGetTheListOnJoinChangeAndRestart() throws Exception {
        play = Play.start("list");
        List<List<PortalNetwork.Entry>> lists = play.recordLists();
        play.join("Alice");
        // No portals exist yet; joining produces two lists within 60 ticks.
        play.tick(60);
        assertEquals(2, lists.size());
        play.game.restart();
        lists = play.recordLists();
        play.tick(20);
        // After the restart a fresh recorder sees one list within 20 ticks. A placement adds one
        // list within 20 ticks, and the next 40 quiet ticks add none, so lists follow changes
        // rather than a timer.
        assertEquals(1, lists.size());
        play.place("Alice", 0, 64, 0);
        play.tick(20);
        assertEquals(List.of("Teleportal 1"), names(lists.get(1)));
        play.tick(40);
        assertEquals(2, lists.size());
        play.place("Alice", 12, 64, 0);
        play.game.leave("Alice");
        play.join("Alice");
        // The list is read right after joining with no tick in between, so a join sends the list
        // at once, and it already holds the portal placed before leaving.
        assertEquals(List.of("Teleportal 1", "Teleportal 2"), names(lists.get(2)));
    }

    @Test
    void everythingSurvivesARestart() throws Exception {
        start("restart");
        one.setDestination(two.id());
        play.network().markImage(two.id(), 1234L);
        play.game.restart();
        List<PortalNetwork.Entry> all = play.network().all();
        assertEquals(List.of("Teleportal 1", "Teleportal 2"), names(all));
        assertEquals(alice.func_110124_au(), all.get(1).owner);
        assertEquals("Alice", all.get(1).ownerName);
        assertEquals(1234L, all.get(1).imageTime);
        // The block entity is fetched again after the restart, because one still refers to the
        // object from before it.
        TeleportalBlockEntity again = (TeleportalBlockEntity) play.game.world("overworld").func_175625_s(new BlockPos(0, 64, 0));
        assertEquals(one.id(), again.id());
        assertEquals(two.id(), again.dest());
        assertEquals("Teleportal 2", again.destName());
        // The counter for default names survives the restart, so the next placement is Teleportal
        // 3 and no number is reused.
        assertEquals("Teleportal 3", play.network().get(play.place("Alice", 24, 64, 0).id()).name);
    }
}
