/*
 * Checks that Teleportals puts one Xaero's Minimap waypoint on the client for each portal, built
 * from the portal list the server sends. Portals are placed and renamed through the host game, and
 * the client's waypoints are read back as text lines from BuiltInHudModules.describe(). The first
 * test follows a rename, a broken portal, leaving and rejoining, and the config toggle. The second
 * holds the minimap's root container unready and expects waypoints only once it is ready.
 */
package com.welmevex.teleportals.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welmevex.teleportals.ClientConfig;
import com.welmevex.teleportals.Network;
import com.welmevex.teleportals.RenamePacket;
import com.welmevex.teleportals.TeleportalBlockEntity;

import host.Game;

import java.nio.file.Paths;
import java.util.List;
import java.util.UUID;

import net.minecraft.util.math.BlockPos;
import xaero.hud.minimap.BuiltInHudModules;
import xaero.hud.minimap.waypoint.WaypointColor;

import org.junit.jupiter.api.Test;

/** Job 15: one waypoint per portal on Xaero's Minimap, through the list the server sends. */
class XaeroCompatTest {

    /**
     * Picks the WaypointColor whose hex is nearest to the portal colour by squared RGB distance,
     * summing the blue, green and red bytes at shifts 0, 8 and 16. For example, rgb 0x102030
     * against hex 0x112233 gives 3²+2²+1² = 14. The strict < keeps the earlier colour in values()
     * order on a tie.
     */
    private static String nearest(UUID id) {
        int rgb = TeleportalRenderer.colourFor(id);
        WaypointColor best = null;
        long bestDist = Long.MAX_VALUE;
        for (WaypointColor c : WaypointColor.values()) {
            long d = 0;
            for (int shift = 0; shift <= 16; shift += 8) {
                long diff = (c.getHex() >> shift & 255) - (rgb >> shift & 255);
                d += diff * diff;
            }
            if (d < bestDist) {
                bestDist = d;
                best = c;
            }
        }
        return best.name();
    }

    /**
     * Stands Alice two blocks south of the spot in that dimension, places a portal, then renames
     * it from the client; each step gets one tick so the server handles it before the next step
     * reads the result.
     */
    private static TeleportalBlockEntity named(Game game, String dim, int x, int y, int z, String name) {
        game.move("Alice", x + 0.5, y, z + 2.5, dim);
        game.place("Alice", new BlockPos(x, y, z));
        game.tick(1);
        Network.CHANNEL.sendToServer(new RenamePacket(new BlockPos(x, y, z), name));
        game.tick(1);
        return (TeleportalBlockEntity) game.world(dim).func_175625_s(new BlockPos(x, y, z));
    }

    @Test
    void waypointsFollowRenamesBreaksSessionsAndTheToggle() throws Exception {
        Game game = Game.start(Paths.get("target", "games", "xaero"), true);
        game.join("Alice", false);
        UUID home = named(game, "overworld", 0, 64, 0, "Home").id();
        UUID nether = named(game, "the_nether", 8, 70, 8, "nether base").id();
        game.tick(40);
        List<String> shown = BuiltInHudModules.describe();
        // The expected lines put each waypoint 7 blocks above its portal (64→71, 70→77), map
        // overworld to dim%0 and the nether to dim%-1, and use the name's first letter in upper
        // case as the initial.
        assertTrue(shown.contains("world/dim%0 teleportals:teleportals \"Home\" H at 0 71 0 " + nearest(home) + " shown"), shown.toString());
        assertTrue(shown.contains("world/dim%-1 teleportals:teleportals \"nether base\" N at 8 77 8 " + nearest(nether) + " shown"), shown.toString());

        game.move("Alice", 0.5, 64, 2.5, "overworld");
        Network.CHANNEL.sendToServer(new RenamePacket(new BlockPos(0, 64, 0), "Hall"));
        // The nether portal is removed by setting air on the server, so its waypoint must
        // disappear and leave exactly one line.
        game.world("the_nether").setBlockState(new BlockPos(8, 70, 8), net.minecraft.block.Blocks.AIR.defaultState());
        game.tick(40);
        shown = BuiltInHudModules.describe();
        assertEquals(1, shown.size(), shown.toString());
        assertTrue(shown.get(0).contains("\"Hall\" H at 0 71 0"));

        game.leave("Alice");
        game.tick(5);
        game.join("Alice", false);
        game.tick(25);
        // After leaving and rejoining, the waypoints rebuilt from the server's list must match the
        // lines from before, in the same order.
        assertEquals(shown, BuiltInHudModules.describe());

        ClientConfig.XAERO_WAYPOINTS.set(false);
        // No tick runs here, so turning the toggle off must hide the waypoint at once; the
        // waypoint is kept and marked hidden, not removed.
        assertTrue(BuiltInHudModules.describe().get(0).endsWith(" hidden"));
        game.stop();
    }

    @Test
    void retriesUntilTheRootContainerIsLoaded() throws Exception {
        Game game = Game.start(Paths.get("target", "games", "xaero-root"), true);
        game.join("Alice", false);
        // With the root unready, 60 ticks must give no waypoints; once it is ready, one waypoint
        // must appear within 20 ticks.
        BuiltInHudModules.MINIMAP.getCurrentSession().setRootReady(false);
        game.place("Alice", new BlockPos(0, 64, 0));
        game.tick(60);
        assertTrue(BuiltInHudModules.describe().isEmpty(), BuiltInHudModules.describe().toString());
        BuiltInHudModules.MINIMAP.getCurrentSession().setRootReady(true);
        game.tick(20);
        assertEquals(1, BuiltInHudModules.describe().size());
        game.stop();
    }
}
