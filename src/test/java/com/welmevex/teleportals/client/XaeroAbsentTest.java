/*
 * Starts a game with the Xaero flag off, places one portal, and runs 40 ticks. It then checks that
 * no minimap modules were registered and that the network still named the portal "Teleportal 1".
 */
package com.welmevex.teleportals.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;

import java.nio.file.Paths;

import net.minecraft.util.math.BlockPos;
import xaero.hud.minimap.BuiltInHudModules;

import org.junit.jupiter.api.Test;

/** Job 15 without Xaero's Minimap: nothing is put on a minimap and the portals still work. */
class XaeroAbsentTest {

    @Test
    void withoutXaeroNothingIsAddedAndPortalsStillWork() throws Exception {
        Game game = Game.start(Paths.get("target", "games", "no-xaero"), false);
        game.join("Alice", false);
        game.place("Alice", new BlockPos(0, 64, 0));
        game.tick(40);
        assertTrue(BuiltInHudModules.describe().isEmpty());
        assertEquals("Teleportal 1", com.welmevex.teleportals.PortalNetwork.get(game.server).all().get(0).name);
        game.stop();
    }
}
