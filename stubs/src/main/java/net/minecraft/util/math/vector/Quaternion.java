// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util.math.vector;

/** Rotation quaternion (x, y, z, w). */
public final class Quaternion {
    private float x, y, z, w;

    public Quaternion(float x, float y, float z, float w) {
        this.x = x; this.y = y; this.z = z; this.w = w;
    }

    /** Rotation of {@code angle} about {@code axis} (a unit vector). */
    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        if (degrees) angle = (float) Math.toRadians(angle);
        float s = (float) Math.sin(angle / 2.0F);
        this.x = axis.x() * s;
        this.y = axis.y() * s;
        this.z = axis.z() * s;
        this.w = (float) Math.cos(angle / 2.0F);
    }

    public Quaternion(Quaternion q) { this(q.x, q.y, q.z, q.w); }

    public float x() { return x; }
    public float y() { return y; }
    public float z() { return z; }
    public float w() { return w; }

    /** Host: in place, this = this * q (q's rotation is applied first). */
    public void multiply(Quaternion q) {
        float nx = w * q.x + x * q.w + y * q.z - z * q.y;
        float ny = w * q.y - x * q.z + y * q.w + z * q.x;
        float nz = w * q.z + x * q.y - y * q.x + z * q.w;
        float nw = w * q.w - x * q.x - y * q.y - z * q.z;
        x = nx; y = ny; z = nz; w = nw;
    }

    @Override public String toString() { return "Quaternion[" + x + ", " + y + ", " + z + ", " + w + "]"; }
}
