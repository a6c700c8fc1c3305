// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import host.GuiCanvas;
import host.RecordingBuffers;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.util.IReorderingProcessor;
import net.minecraft.util.math.vector.Matrix4f;

/**
 * Fixed-width font: every character is {@link GuiCanvas#CHAR_W} (6) GUI pixels wide and about
 * 8 px tall. GUI strings are painted on host.GuiCanvas.current(); world-space labels are only
 * recorded (by a host.RecordingBuffers).
 */
public class FontRenderer {
    /** Host */
    public FontRenderer() {}

    /** getStringWidth */
    public int func_78256_a(String s) { return s == null ? 0 : s.length() * GuiCanvas.CHAR_W; }

    /** width of processed text */
    public int func_243245_a(IReorderingProcessor text) { return func_78256_a(text.text()); }

    /** plainSubstrByWidth: longest prefix that fits in maxWidth */
    public String func_238412_a_(String s, int maxWidth) {
        int n = Math.max(0, Math.min(s.length(), maxWidth / GuiCanvas.CHAR_W));
        return s.substring(0, n);
    }

    /** drawString (no shadow); returns the end x. */
    public int func_238421_b_(MatrixStack ms, String s, float x, float y, int argb) {
        return draw(ms, s, x, y, argb, false);
    }

    /** Host: draws on the GUI canvas, optionally with a shadow (+1, +1, darker); returns the end x. */
    public int draw(MatrixStack ms, String s, float x, float y, int argb, boolean shadow) {
        if (s == null) return (int) x;
        // as in Minecraft, a colour with (almost) no alpha is drawn opaque
        if ((argb & 0xFC000000) == 0) argb |= 0xFF000000;
        float[] p = ms.func_227866_c_().func_227870_a_().transform(x, y, 0);
        GuiCanvas c = GuiCanvas.current();
        if (shadow) {
            int sh = ((argb & 0xFCFCFC) >> 2) | (argb & 0xFF000000);
            c.text(s, p[0] + 1, p[1] + 1, sh, false);
        }
        c.text(s, p[0], p[1], argb, true);
        return (int) (x + func_78256_a(s)) + (shadow ? 1 : 0);
    }

    /**
     * drawInBatch: world-space text. Nothing is painted; a host.RecordingBuffers records the
     * label. Returns the end x.
     */
    public int func_238416_a_(IReorderingProcessor text, float x, float y, int argb, boolean shadow,
                              Matrix4f matrix, IRenderTypeBuffer buffers, boolean seeThrough,
                              int backgroundArgb, int packedLight) {
        if (buffers instanceof RecordingBuffers) ((RecordingBuffers) buffers).label(text.text(), matrix.transform(x, y, 0));
        return (int) (x + func_243245_a(text)) + (shadow ? 1 : 0);
    }
}
