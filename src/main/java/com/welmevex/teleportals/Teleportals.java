/*
 * Sets the mod up when the loader constructs it: the block, item, block-entity and sound registers
 * are attached to the mod event bus, the packet channel is initialised, and the common config is
 * read from teleportals-common.toml in the config directory.
 */
package com.welmevex.teleportals;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The mod: registers its blocks, items, tile entities and sounds, the network and the config. */
@Mod("teleportals")
public final class Teleportals {

    public static final Logger LOGGER = LogManager.getLogger();

    public Teleportals() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(bus);
        ModItems.ITEMS.register(bus);
        ModBlockEntities.BLOCK_ENTITIES.register(bus);
        ModSounds.SOUNDS.register(bus);
        Network.init();
        Config.SPEC.load(FMLPaths.CONFIGDIR.get().resolve("teleportals-common.toml"));
    }
}
