// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.material.MaterialColor;

public final class Blocks {
    public static final Block AIR = new Block(AbstractBlock.Properties.func_200949_a(Material.AIR, MaterialColor.AIR));

    private Blocks() {}
}
