/*
 * Declares a deferred block register for the teleportals namespace with one entry, the teleportal
 * block, which TeleportalBlock::new creates when the register fires.
 */
package com.welmevex.teleportals;

import net.minecraft.block.Block;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "teleportals");

    public static final RegistryObject<TeleportalBlock> TELEPORTAL = BLOCKS.register("teleportal",
            TeleportalBlock::new);

    private ModBlocks() {
    }
}
