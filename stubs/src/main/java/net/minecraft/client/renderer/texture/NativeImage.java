// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.renderer.texture;

/** RGBA image; pixels are ints packed 0xAABBGGRR (red in the low byte), row-major, top row first. */
public class NativeImage implements AutoCloseable {
    private final int width, height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** getWidth */
    public int func_195702_a() { return width; }

    /** getHeight */
    public int func_195714_b() { return height; }

    private int index(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException(String.format("(%s, %s) outside of image bounds (%s, %s)", x, y, width, height));
        }
        return y * width + x;
    }

    /** getPixelRGBA: 0xAABBGGRR */
    public int func_195709_a(int x, int y) { return pixels[index(x, y)]; }

    /** setPixelRGBA: 0xAABBGGRR */
    public void func_195700_a(int x, int y, int abgr) { pixels[index(x, y)] = abgr; }

    /** Host: the live pixel array (ABGR, row-major). Throws after close. */
    public int[] pixels() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels;
    }

    /** Host */
    public boolean isClosed() { return pixels == null; }

    @Override public void close() { pixels = null; }
}
