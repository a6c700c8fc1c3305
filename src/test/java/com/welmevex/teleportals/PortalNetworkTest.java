/*
 * Checks the portal network's bookkeeping directly on PortalNetwork objects, without a running
 * game. The last test is the exception: it builds a MinecraftServer over a temporary save folder,
 * so that loading through PortalNetwork.get also merges saved pictures. The claim helper puts an
 * ownerless portal at x 64 0 in World.field_234918_g_ and collects any removed ids in the removed
 * list. The tests cover the name counter, when version is bumped, how aliases read from NBT
 * resolve, and how two entries at one position are merged on load.
 */
package com.welmevex.teleportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** The rules under jobs 2, 5, 8 and 16: claiming, merging, aliases, renaming and removing entries. */
class PortalNetworkTest {
    /**
     * JUnit makes a new instance for each test method by default, so this list starts empty in
     * every test; claim hands it to PortalNetwork.claim, which may add ids to it.
     */
    private final List<UUID> removed = new ArrayList<>();

    /**
     * Owner is null and the owner name is empty, so only the id and x vary between calls.
     */
    private PortalNetwork.Entry claim(PortalNetwork n, UUID id, int x) {
        return n.claim(id, World.field_234918_g_, new BlockPos(x, 64, 0), null, "", removed);
    }

    @Test
    void claimMintsRefindsAndMoves() {
        PortalNetwork n = new PortalNetwork();
        UUID alice = UUID.randomUUID();
        // A null id on a free position mints a new entry, with the next "Teleportal N" name and
        // the given owner.
        PortalNetwork.Entry a = n.claim(null, World.field_234918_g_, new BlockPos(0, 64, 0), alice, "Alice", removed);
        assertEquals("Teleportal 1", a.name);
        assertEquals(alice, a.owner);
        assertEquals("Alice", a.ownerName);
        // Claiming the same dimension and position again, with null or with an unknown id, returns
        // the existing entry; version stays 1, so only the first claim changed the network.
        assertSame(a, claim(n, null, 0));
        assertSame(a, claim(n, UUID.randomUUID(), 0));
        assertEquals(1, n.version);
        // Same position but field_234919_h_ instead, so this is a new entry; a null owner is
        // stored as UUID(0, 0).
        PortalNetwork.Entry b = n.claim(null, World.field_234919_h_, new BlockPos(0, 64, 0), null, null, removed);
        assertEquals("Teleportal 2", b.name);
        assertEquals(new UUID(0, 0), b.owner);
        n.markImage(a.id, 5L);
        // A known id claimed at a new position moves its entry: the id, name, owner and the
        // imageTime set just before (5) all stay.
        PortalNetwork.Entry moved = claim(n, a.id, 9);
        assertEquals(a.id, moved.id);
        assertEquals("Teleportal 1", moved.name);
        assertEquals(alice, moved.owner);
        assertEquals(5L, moved.imageTime);
        assertEquals(new BlockPos(9, 64, 0), n.get(a.id).pos);
        assertEquals(2, n.all().size());
        // Two entries exist, but the next name is "Teleportal 3": moving Teleportal 1 did not free
        // a number.
        assertEquals("Teleportal 3", claim(n, null, 20).name);
        assertTrue(removed.isEmpty());
    }

    @Test
    void renameAndRemoveBumpOnlyOnChange() {
        PortalNetwork n = new PortalNetwork();
        UUID id = claim(n, null, 0).id;
        int v = n.version;
        n.rename(id, "Teleportal 1");
        n.rename(UUID.randomUUID(), "Home");
        assertEquals(v, n.version);
        n.rename(id, "Home");
        assertEquals("Home", n.get(id).name);
        assertEquals(v + 1, n.version);
        n.remove(id);
        n.remove(id);
        assertNull(n.get(id));
        assertEquals(v + 2, n.version);
    }

    @Test
    @Timeout(value = 5, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aliasChainsResolveAndACycleStops() {
        PortalNetwork saved = new PortalNetwork();
        UUID c = claim(saved, null, 0).id, a = UUID.randomUUID(), b = UUID.randomUUID(), x = UUID.randomUUID(), y = UUID.randomUUID();
        CompoundNBT tag = saved.func_189551_b(new CompoundNBT());
        ListNBT aliases = new ListNBT();
        // Aliases a to b to c reach the real portal c in two steps; x and y only point at each
        // other.
        for (UUID[] pair : new UUID[][] {{a, b}, {b, c}, {x, y}, {y, x}}) {
            CompoundNBT t = new CompoundNBT();
            t.func_186854_a("from", pair[0]);
            t.func_186854_a("to", pair[1]);
            aliases.add(t);
        }
        tag.func_218657_a("aliases", aliases);
        PortalNetwork n = new PortalNetwork();
        n.func_76184_a(tag);
        assertEquals(c, n.resolve(a));
        assertEquals(c, n.get(a).id);
        // The cycle ends on x or on y, but no portal exists there, so get(x) gives null.
        assertTrue(List.of(x, y).contains(n.resolve(x)));
        assertNull(n.get(x));
    }

    @Test
    void duplicatesMergeIntoTheFirstOnLoad(@TempDir Path save) throws Exception {
        PortalNetwork saved = new PortalNetwork();
        UUID first = claim(saved, null, 0).id, second = claim(saved, null, 5).id;
        CompoundNBT tag = saved.func_189551_b(new CompoundNBT());
        // Rewrites the second saved portal's x from 5 to 0, so both entries sit at 0 64 0 when the
        // network is loaded.
        tag.func_150295_c("portals", 10).func_150305_b(1).func_74768_a("x", 0);
        CompoundNBT root = new CompoundNBT();
        root.func_218657_a("data", tag);
        Files.createDirectories(save.resolve("data"));
        Files.write(save.resolve("data").resolve("teleportals_network.dat"), root.toBytes());
        MinecraftServer server = new MinecraftServer(save);
        // Each portal gets one picture, so the test can see which one survives the merge.
        PortalImages.save(server, first, 0, new byte[] {1});
        PortalImages.save(server, second, 0, new byte[] {2});
        PortalNetwork n = PortalNetwork.get(server);
        assertEquals(1, n.all().size());
        // The later entry is dropped and becomes an alias of the first; its picture is deleted
        // instead of being moved over, leaving the first with one.
        assertEquals(first, n.get(second).id);
        assertTrue(PortalImages.loadAll(server, second).isEmpty());
        assertEquals(1, PortalImages.loadAll(server, first).size());
        assertTrue(n.isDirty());
        PortalNetwork again = new PortalNetwork();
        // After a save and reload the alias still holds, and the name counter still gives
        // "Teleportal 3".
        again.func_76184_a(n.func_189551_b(new CompoundNBT()));
        assertEquals(first, again.get(second).id);
        assertEquals("Teleportal 3", claim(again, null, 9).name);
    }
}
