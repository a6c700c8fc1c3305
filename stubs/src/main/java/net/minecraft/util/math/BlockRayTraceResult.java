// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util.math;

public class BlockRayTraceResult {
    private final BlockPos pos;

    public BlockRayTraceResult(BlockPos pos) { this.pos = pos; }

    public BlockPos getPos() { return pos; }
}
