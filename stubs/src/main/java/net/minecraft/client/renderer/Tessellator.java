// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import host.GuiCanvas;

/**
 * Draws batches onto the GUI canvas (host.GuiCanvas.current()). Triangle strips (GL mode 5) become
 * filled triangles, colour interpolated between the vertices, blended additively when the blend
 * function is SRC_ALPHA/ONE and with normal alpha blending otherwise. Textures are not sampled.
 */
public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder buffer = new BufferBuilder();
    private boolean warned;

    /** getInstance */
    public static Tessellator func_178181_a() { return INSTANCE; }

    /** getBuffer */
    public BufferBuilder func_178180_c() { return buffer; }

    /** draw */
    public void func_78381_a() {
        int mode = buffer.mode();
        List<BufferBuilder.Vertex> vs = buffer.finish();
        if (mode != 5) {
            if (!warned) { warned = true; System.out.println("[host] Tessellator: GL mode " + mode + " is not drawn"); }
            return;
        }
        boolean additive = RenderSystem.isAdditive();
        GuiCanvas canvas = GuiCanvas.current();
        for (int i = 0; i + 2 < vs.size(); i++) {
            BufferBuilder.Vertex a = vs.get(i), b = vs.get(i + 1), c = vs.get(i + 2);
            canvas.triangle(a.x, a.y, argb(a), b.x, b.y, argb(b), c.x, c.y, argb(c), additive);
        }
    }

    private static int argb(BufferBuilder.Vertex v) {
        return ch(v.a) << 24 | ch(v.r) << 16 | ch(v.g) << 8 | ch(v.b);
    }

    private static int ch(float f) { return Math.max(0, Math.min(255, Math.round(f * 255.0F))); }
}
