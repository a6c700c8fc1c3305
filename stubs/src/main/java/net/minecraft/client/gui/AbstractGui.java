// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import host.GuiCanvas;

/** Static GUI drawing onto host.GuiCanvas.current(). */
public abstract class AbstractGui {
    /** fill: solid rectangle [x1, x2) x [y1, y2), corners in any order, alpha-blended. */
    public static void func_238467_a_(MatrixStack ms, int x1, int y1, int x2, int y2, int argb) {
        float[] a = ms.func_227866_c_().func_227870_a_().transform(x1, y1, 0);
        float[] b = ms.func_227866_c_().func_227870_a_().transform(x2, y2, 0);
        GuiCanvas.current().fill(Math.round(a[0]), Math.round(a[1]), Math.round(b[0]), Math.round(b[1]), argb);
    }

    /** drawCenteredString: with shadow, centred on centreX. */
    public static void func_238471_a_(MatrixStack ms, FontRenderer font, String s, int centreX, int y, int argb) {
        font.draw(ms, s, (float) (centreX - font.func_78256_a(s) / 2), (float) y, argb, true);
    }
}
