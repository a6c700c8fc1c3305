// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

/** Collects vertices (position already transformed, colour, uv) between begin and Tessellator.draw. */
public class BufferBuilder implements IVertexBuilder {
    /** Host: one finished vertex. */
    public static final class Vertex {
        public final float x, y, z, r, g, b, a, u, v;
        Vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v) {
            this.x = x; this.y = y; this.z = z; this.r = r; this.g = g; this.b = b; this.a = a; this.u = u; this.v = v;
        }
    }

    private boolean building;
    private int mode;
    private VertexFormat format;
    private final List<Vertex> vertices = new ArrayList<>();
    private float x, y, z, r = 1, g = 1, b = 1, a = 1, u, v;

    /** begin */
    public void func_181668_a(int glMode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        mode = glMode;
        this.format = format;
        vertices.clear();
    }

    private void check() {
        if (!building) throw new IllegalStateException("Not building!");
    }

    @Override public IVertexBuilder func_227888_a_(Matrix4f m, float px, float py, float pz) {
        check();
        float[] p = m.transform(px, py, pz);
        x = p[0]; y = p[1]; z = p[2];
        return this;
    }

    @Override public IVertexBuilder func_227885_a_(float r, float g, float b, float a) {
        this.r = r; this.g = g; this.b = b; this.a = a;
        return this;
    }

    @Override public IVertexBuilder func_225583_a_(float u, float v) { this.u = u; this.v = v; return this; }

    /**
     * Overlay, lightmap and normal values are dropped here, while the game's BufferBuilder writes
     * them into the vertex data.
     */
    @Override public IVertexBuilder func_227891_b_(int packed) { return this; }

    @Override public IVertexBuilder func_227886_a_(int packed) { return this; }

    @Override public IVertexBuilder func_227887_a_(Matrix3f m, float nx, float ny, float nz) { return this; }

    @Override public void func_181675_d() {
        check();
        // Each vertex keeps position, colour and uv whatever format begin was given, while the
        // game's builder writes only that format's elements.
        vertices.add(new Vertex(x, y, z, r, g, b, a, u, v));
    }

    /** Host: ends the batch and returns its vertices. Throws if not building. */
    public List<Vertex> finish() {
        check();
        building = false;
        List<Vertex> out = new ArrayList<>(vertices);
        vertices.clear();
        return out;
    }

    /** Host: GL mode of the current (or last) batch. */
    public int mode() { return mode; }

    /** Host */
    public VertexFormat format() { return format; }
}
