// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.shader;

import java.util.Arrays;

/** Render target: w x h pixels packed 0xAABBGGRR, row-major, top row first (already upright). */
public class Framebuffer {
    private final int width, height;
    private final int[] pixels;

    /** Host */
    public Framebuffer(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** Host */
    public int width() { return width; }

    /** Host */
    public int height() { return height; }

    /** Host: the live pixel array (ABGR). */
    public int[] pixels() { return pixels; }

    /** Host: fills everything with one ABGR colour. */
    public void fill(int abgr) { Arrays.fill(pixels, abgr); }

    /** Host: fills [x0, x1) x [y0, y1) with one ABGR colour (clipped). */
    public void fillRect(int x0, int y0, int x1, int y1, int abgr) {
        x0 = Math.max(0, x0); y0 = Math.max(0, y0); x1 = Math.min(width, x1); y1 = Math.min(height, y1);
        for (int y = y0; y < y1; y++) if (x1 > x0) Arrays.fill(pixels, y * width + x0, y * width + x1, abgr);
    }

    /** Host: one pixel (ignored outside). */
    public void setPixel(int x, int y, int abgr) {
        if (x >= 0 && y >= 0 && x < width && y < height) pixels[y * width + x] = abgr;
    }

    /** Host: converts 0xAARRGGBB to 0xAABBGGRR. */
    public static int abgr(int argb) {
        return (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
    }
}
