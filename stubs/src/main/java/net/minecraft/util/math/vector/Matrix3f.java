// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util.math.vector;

/** 3x3 float matrix, row-major (used for normals). */
public final class Matrix3f {
    final float[] m = new float[9];

    /** Host: identity. */
    public Matrix3f() { m[0] = m[4] = m[8] = 1.0F; }

    public Matrix3f(Matrix3f o) { System.arraycopy(o.m, 0, m, 0, 9); }

    public Matrix3f(Quaternion q) { System.arraycopy(rotation(q), 0, m, 0, 9); }

    static float[] rotation(Quaternion q) {
        float x = q.x(), y = q.y(), z = q.z(), w = q.w();
        return new float[] {
            1 - 2 * (y * y + z * z), 2 * (x * y - z * w), 2 * (x * z + y * w),
            2 * (x * y + z * w), 1 - 2 * (x * x + z * z), 2 * (y * z - x * w),
            2 * (x * z - y * w), 2 * (y * z + x * w), 1 - 2 * (x * x + y * y) };
    }

    /** Host: this = this * o. */
    public void mul(Matrix3f o) {
        float[] r = new float[9];
        for (int i = 0; i < 3; i++) for (int j = 0; j < 3; j++) {
            float s = 0;
            for (int k = 0; k < 3; k++) s += m[i * 3 + k] * o.m[k * 3 + j];
            r[i * 3 + j] = s;
        }
        System.arraycopy(r, 0, m, 0, 9);
    }

    /** Host: this = this * diag(x, y, z). */
    public void mulDiagonal(float x, float y, float z) {
        for (int i = 0; i < 3; i++) { m[i * 3] *= x; m[i * 3 + 1] *= y; m[i * 3 + 2] *= z; }
    }

    /** Host: element at row r, column c. */
    public float get(int r, int c) { return m[r * 3 + c]; }

    /** Host: the vector transformed. */
    public float[] transform(float x, float y, float z) {
        return new float[] {
            m[0] * x + m[1] * y + m[2] * z,
            m[3] * x + m[4] * y + m[5] * z,
            m[6] * x + m[7] * y + m[8] * z };
    }
}
