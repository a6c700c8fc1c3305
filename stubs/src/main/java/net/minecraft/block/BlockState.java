// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.block;

public class BlockState extends AbstractBlock.AbstractBlockState {
    public BlockState(Block block) { super(block); }
}
