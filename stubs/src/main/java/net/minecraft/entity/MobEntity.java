// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.entity;

import javax.annotation.Nullable;

import net.minecraft.pathfinding.PathNavigator;
import net.minecraft.world.World;

/**
 * Every mob here has the same 0.9 by 1.4 size, whatever its kind.
 */
public class MobEntity extends LivingEntity {
    private final PathNavigator navigator = new PathNavigator();
    private final String name;
    @Nullable private Entity leashHolder;

    public MobEntity(World world, String name) {
        super(world, 0.9f, 1.4f);
        this.name = name;
    }

    public boolean func_110167_bD() { return leashHolder != null; }

    @Nullable public Entity func_110166_bE() { return leashHolder; }

    public PathNavigator func_70661_as() { return navigator; }

    // ---- host ----

    public void setLeashHolder(@Nullable Entity holder) { this.leashHolder = holder; }

    public String getName() { return name; }
}
