// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.pathfinding;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;

/** Only holds where the mob would walk; the stand-in has no mob AI. */
public class PathNavigator {
    @Nullable private BlockPos target;

    public void func_75499_g() { target = null; }

    @Nullable public BlockPos getTarget() { return target; }
}
