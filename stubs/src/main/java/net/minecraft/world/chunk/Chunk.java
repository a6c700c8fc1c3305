// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.world.chunk;

import net.minecraft.world.World;

/** Every chunk of the stand-in's worlds is loaded; this only names one. */
public class Chunk {
    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) { this.world = world; this.x = x; this.z = z; }
}
