// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package com.mojang.blaze3d.vertex;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public interface IVertexBuilder {
    /** pos, transformed by the matrix */
    IVertexBuilder func_227888_a_(Matrix4f m, float x, float y, float z);

    /** color, 0-1 floats */
    IVertexBuilder func_227885_a_(float r, float g, float b, float a);

    /** tex */
    IVertexBuilder func_225583_a_(float u, float v);

    /** overlay (packed) */
    IVertexBuilder func_227891_b_(int packed);

    /** lightmap (packed) */
    IVertexBuilder func_227886_a_(int packed);

    /** normal, transformed by the matrix */
    IVertexBuilder func_227887_a_(Matrix3f m, float x, float y, float z);

    /** endVertex */
    void func_181675_d();
}
