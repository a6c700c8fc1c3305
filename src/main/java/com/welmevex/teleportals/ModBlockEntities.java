/*
 * Registers the teleportal tile entity type under the teleportals namespace, binding
 * TeleportalBlockEntity::new to the teleportal block.
 */
package com.welmevex.teleportals;

import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModBlockEntities {

    public static final DeferredRegister<TileEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.TILE_ENTITIES, "teleportals");

    /**
     * ModBlocks.TELEPORTAL.get() runs inside the supplier at registration time, so the block must
     * already be registered when this type is built.
     */
    public static final RegistryObject<TileEntityType<TeleportalBlockEntity>> TELEPORTAL = BLOCK_ENTITIES.register("teleportal",
            () -> TileEntityType.Builder.func_223042_a(TeleportalBlockEntity::new, ModBlocks.TELEPORTAL.get()).func_206865_a(null));

    private ModBlockEntities() {
    }
}
