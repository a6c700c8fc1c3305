// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util.math.vector;

/** 4x4 float matrix, row-major; points are column vectors (p' = M p). */
public final class Matrix4f {
    final float[] m = new float[16];

    /** Host: identity. */
    public Matrix4f() { m[0] = m[5] = m[10] = m[15] = 1.0F; }

    public Matrix4f(Matrix4f o) { System.arraycopy(o.m, 0, m, 0, 16); }

    /** Rotation matrix of a quaternion. */
    public Matrix4f(Quaternion q) {
        float[] r = Matrix3f.rotation(q);
        for (int i = 0; i < 3; i++) for (int j = 0; j < 3; j++) m[i * 4 + j] = r[i * 3 + j];
        m[15] = 1.0F;
    }

    public static Matrix4f translate(float x, float y, float z) {
        Matrix4f t = new Matrix4f();
        t.m[3] = x; t.m[7] = y; t.m[11] = z;
        return t;
    }

    public static Matrix4f scale(float x, float y, float z) {
        Matrix4f t = new Matrix4f();
        t.m[0] = x; t.m[5] = y; t.m[10] = z;
        return t;
    }

    /** Host: this = this * o. */
    public void mul(Matrix4f o) {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++) for (int j = 0; j < 4; j++) {
            float s = 0;
            for (int k = 0; k < 4; k++) s += m[i * 4 + k] * o.m[k * 4 + j];
            r[i * 4 + j] = s;
        }
        System.arraycopy(r, 0, m, 0, 16);
    }

    /** Host: element at row r, column c. */
    public float get(int r, int c) { return m[r * 4 + c]; }

    /** Host: the point (x, y, z, 1) transformed; divided by w when w is not 1. */
    public float[] transform(float x, float y, float z) {
        float tx = m[0] * x + m[1] * y + m[2] * z + m[3];
        float ty = m[4] * x + m[5] * y + m[6] * z + m[7];
        float tz = m[8] * x + m[9] * y + m[10] * z + m[11];
        float tw = m[12] * x + m[13] * y + m[14] * z + m[15];
        if (tw != 1.0F && tw != 0.0F) { tx /= tw; ty /= tw; tz /= tw; }
        return new float[] { tx, ty, tz };
    }
}
