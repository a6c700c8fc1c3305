/*
 * Starts a game and checks what loading the mod set up. Its block, item, tile entity type and hum
 * sound are registered under the mod's ids, the main channel has 8 message types, the portal
 * renderer is bound to the tile entity type, and both config files are written.
 */
package com.welmevex.teleportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welmevex.teleportals.client.TeleportalRenderer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Job 1: the loader finds the @Mod class and its subscribers, fires registration and client setup. */
class LoadTest {

    @Test
    void loadsRegistersAndReadsBothConfigs() throws Exception {
        Play play = Play.start("load");
        ResourceLocation id = new ResourceLocation("teleportals", "teleportal");
        // The block must be a TeleportalBlock and not just present; the item and the tile entity
        // type share the id teleportals:teleportal.
        assertTrue(ForgeRegistries.BLOCKS.getValue(id) instanceof TeleportalBlock);
        assertNotNull(ForgeRegistries.ITEMS.getValue(id));
        assertNotNull(ForgeRegistries.TILE_ENTITIES.getValue(id));
        assertNotNull(ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("teleportals", "portal_hum")));
        assertEquals(8, NetworkRegistry.CHANNELS.get(new ResourceLocation("teleportals", "main")).messages().size());
        // The renderer factory is called with null, which is enough to check the type of renderer
        // it makes.
        assertTrue(ClientRegistry.RENDERERS.get(ModBlockEntities.TELEPORTAL.get()).apply(null) instanceof TeleportalRenderer);
        Path config = play.game.gameDir.resolve("config");
        // One line is checked in each file: a comment of a common option, and the client option
        // portalShape at its default of 0.
        assertTrue(Files.readString(config.resolve("teleportals-common.toml")).contains("#Allow teleportals to link between dimensions"));
        assertTrue(Files.readString(config.resolve("teleportals-client.toml")).contains("portalShape = 0"));
        play.stop();
    }
}
