/*
 * Registers the item form of the teleportal block under the same teleportal id, so players can
 * hold the block and place it.
 */
package com.welmevex.teleportals;

import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "teleportals");

    /**
     * The block is looked up inside the supplier, which runs only after block registration.
     */
    public static final RegistryObject<Item> TELEPORTAL = ITEMS.register("teleportal",
            () -> new BlockItem(ModBlocks.TELEPORTAL.get(), new Item.Properties().func_200916_a(ItemGroup.field_78031_c)));

    private ModItems() {
    }
}
