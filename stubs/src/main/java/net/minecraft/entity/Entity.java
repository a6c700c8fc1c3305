// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.ITeleporter;

/**
 * Holds position, look angles, motion and riding links as plain fields, without ticking or
 * collision.
 */
public abstract class Entity {
    public World field_70170_p;
    public float field_70177_z, field_70125_A, field_70126_B, field_70127_C, field_70143_R;
    private double x, y, z;
    private final float width, height;
    private UUID uuid = UUID.randomUUID();
    private Vector3d motion = Vector3d.field_186680_a;
    private boolean removed;
    @Nullable private Entity riding;
    private final List<Entity> passengers = new ArrayList<>();

    protected Entity(World world, float width, float height) {
        this.field_70170_p = world;
        this.width = width;
        this.height = height;
    }

    public UUID func_110124_au() { return uuid; }

    public AxisAlignedBB func_174813_aQ() {
        return new AxisAlignedBB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public boolean func_70089_S() { return !removed; }

    public boolean func_184218_aH() { return riding != null; }

    public boolean func_184207_aI() { return !passengers.isEmpty(); }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.field_70177_z = yaw;
        this.field_70126_B = yaw;
        this.field_70125_A = pitch;
        this.field_70127_C = pitch;
    }

    public void func_213317_d(Vector3d motion) { this.motion = motion; }

    public Vector3d func_213303_ch() { return new Vector3d(x, y, z); }

    public double func_226277_ct_() { return x; }

    public double func_226278_cu_() { return y; }

    public double func_226281_cx_() { return z; }

    public double func_70092_e(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    @Nullable public MinecraftServer func_184102_h() { return field_70170_p.func_73046_m(); }

    /** Moves this entity into another world; the teleporter places it there. */
    @Nullable
    public Entity changeDimension(ServerWorld destination, ITeleporter teleporter) {
        ServerWorld current = (ServerWorld) field_70170_p;
        // The same object moves between the two worlds and is returned, and the spawnPortal flag
        // is ignored; Forge's Entity instead creates a new copy in the destination and removes the
        // old one.
        return teleporter.placeEntity(this, current, destination, field_70177_z, spawnPortal -> {
            current.removeEntity(this);
            destination.addEntity(this);
            return this;
        });
    }

    // ---- host ----

    public void setUniqueId(UUID id) { this.uuid = id; }

    public void setPosition(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void startRiding(Entity vehicle) {
        riding = vehicle;
        vehicle.passengers.add(this);
    }

    public void stopRiding() {
        if (riding != null) riding.passengers.remove(this);
        riding = null;
    }

    public void remove() { removed = true; }
}
