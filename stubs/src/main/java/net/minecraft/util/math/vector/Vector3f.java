// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util.math.vector;

public final class Vector3f {
    /** YP: unit +Y axis. */
    public static final Vector3f field_229181_d_ = new Vector3f(0.0F, 1.0F, 0.0F);

    private final float x, y, z;

    public Vector3f(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }

    public float x() { return x; }
    public float y() { return y; }
    public float z() { return z; }

    /** rotation: quaternion turning {@code radians} about this axis. */
    public Quaternion func_229193_c_(float radians) { return new Quaternion(this, radians, false); }

    @Override public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
