// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;

/** A stack of poses; starts with one identity entry. */
public class MatrixStack {
    private final Deque<Entry> stack = new ArrayDeque<>();

    public MatrixStack() { stack.addLast(new Entry(new Matrix4f(), new Matrix3f())); }

    /** push */
    public void func_227860_a_() {
        Entry top = stack.getLast();
        stack.addLast(new Entry(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /** pop */
    public void func_227865_b_() {
        if (stack.size() <= 1) throw new IllegalStateException("MatrixStack: pop without matching push");
        stack.removeLast();
    }

    /** translate */
    public void func_227861_a_(double x, double y, double z) {
        stack.getLast().pose.mul(Matrix4f.translate((float) x, (float) y, (float) z));
    }

    /** scale: pose by (x, y, z); normals by the inverse, or only the sign when uniform. */
    public void func_227862_a_(float x, float y, float z) {
        Entry e = stack.getLast();
        e.pose.mul(Matrix4f.scale(x, y, z));
        if (x == y && y == z) {
            if (x < 0) e.normal.mulDiagonal(-1, -1, -1);
        } else {
            e.normal.mulDiagonal(1.0F / x, 1.0F / y, 1.0F / z);
        }
    }

    /** rotate */
    public void func_227863_a_(Quaternion q) {
        Entry e = stack.getLast();
        e.pose.mul(new Matrix4f(q));
        e.normal.mul(new Matrix3f(q));
    }

    /** getLast */
    public Entry func_227866_c_() { return stack.getLast(); }

    public static final class Entry {
        final Matrix4f pose;
        final Matrix3f normal;

        Entry(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }

        /** getMatrix */
        public Matrix4f func_227870_a_() { return pose; }

        /** getNormal */
        public Matrix3f func_227872_b_() { return normal; }
    }
}
