// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util.math.vector;

/** Rotation quaternion (x, y, z, w). */
public final class Quaternion {
    private float x, y, z, w;

    /** Rotation of {@code angle} about {@code axis} (a unit vector). */
    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        if (degrees) angle = (float) Math.toRadians(angle);
        float s = (float) Math.sin(angle / 2.0F);
        this.x = axis.x() * s;
        this.y = axis.y() * s;
        this.z = axis.z() * s;
        this.w = (float) Math.cos(angle / 2.0F);
    }

    public float x() { return x; }
    public float y() { return y; }
    public float z() { return z; }
    public float w() { return w; }

    @Override public String toString() { return "Quaternion[" + x + ", " + y + ", " + z + ", " + w + "]"; }
}
