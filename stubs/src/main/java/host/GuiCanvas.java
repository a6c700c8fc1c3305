// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package host;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The GUI drawing surface: an ARGB image of the GUI-scaled window size. There is one static
 * current canvas ({@link #current()}); the frame code calls {@link #begin} at the start of each
 * frame, which clears it to a plain colour and empties the text log. AbstractGui fills,
 * FontRenderer strings, widgets and Tessellator strips all paint onto {@code current()}. If no
 * frame was begun yet, {@code current()} makes a 640x360 black canvas so drawing never fails.
 * Coordinates are GUI pixels (x right, y down). Colours are non-premultiplied ARGB; blending
 * onto a transparent pixel keeps the source colour, so a canvas begun with argb 0 is a clean overlay.
 */
public final class GuiCanvas {
    /** Width in pixels of one character; FontRenderer uses the same metric. */
    public static final int CHAR_W = 6;

    private static GuiCanvas current;

    private BufferedImage image;
    private final List<String> texts = new ArrayList<>();
    private final Font font;

    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    private GuiCanvas(int w, int h) {
        image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        font = new Font(Font.MONOSPACED, Font.PLAIN, 10);
    }

    /** The current canvas (made 640x360 if no frame has begun). */
    public static synchronized GuiCanvas current() {
        if (current == null) begin(640, 360, 0xFF000000);
        return current;
    }

    /** Starts a frame: a w x h canvas (reused if the size matches) filled with argb; clears the text log. */
    public static synchronized GuiCanvas begin(int w, int h, int argb) {
        if (current == null) current = new GuiCanvas(w, h);
        else if (current.image.getWidth() != w || current.image.getHeight() != h) {
            current.image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        }
        current.texts.clear();
        int[] row = new int[w];
        java.util.Arrays.fill(row, argb);
        for (int y = 0; y < h; y++) current.image.setRGB(0, y, w, 1, row, 0, w);
        return current;
    }

    public int width() { return image.getWidth(); }

    public int height() { return image.getHeight(); }

    /** The image itself (live). */
    public BufferedImage image() { return image; }

    /** Strings drawn this frame, in order, as {@code x,y "text"} (x, y = top-left in GUI pixels). */
    public List<String> texts() { return new ArrayList<>(texts); }

    /** Writes the canvas as PNG (parent folders are created). */
    public void save(Path png) throws IOException {
        if (png.getParent() != null) Files.createDirectories(png.getParent());
        ImageIO.write(image, "png", png.toFile());
    }

    /** Blends one pixel: normal alpha blending, or additive (dst += src * alpha). Clipped. */
    public void blend(int x, int y, int argb, boolean additive) {
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return;
        int sa = argb >>> 24;
        if (sa == 0) return;
        float a = sa / 255.0F;
        int d = image.getRGB(x, y);
        int da = d >>> 24, dr = (d >> 16) & 255, dg = (d >> 8) & 255, db = d & 255;
        int sr = (argb >> 16) & 255, sg = (argb >> 8) & 255, sb = argb & 255;
        // colours are not premultiplied; over an opaque pixel this is plain GL blending
        float dA = da / 255.0F;
        float outA = additive ? Math.min(1.0F, dA + a) : a + dA * (1 - a);
        float keep = additive ? dA : dA * (1 - a);
        int r = ch((sr * a + dr * keep) / outA);
        int g = ch((sg * a + dg * keep) / outA);
        int b = ch((sb * a + db * keep) / outA);
        image.setRGB(x, y, ch(outA * 255.0F) << 24 | r << 16 | g << 8 | b);
    }

    private static int ch(float v) { return Math.max(0, Math.min(255, Math.round(v))); }

    /** Alpha (0-255) of a pixel; 0 outside. */
    public int alphaAt(int x, int y) {
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return 0;
        return image.getRGB(x, y) >>> 24;
    }

    /** ARGB of a pixel; 0 outside. */
    public int pixel(int x, int y) {
        if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) return 0;
        return image.getRGB(x, y);
    }

    /** Fills [x1, x2) x [y1, y2) with normal alpha blending (corners may come in any order). */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
        if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
        x1 = Math.max(0, x1); y1 = Math.max(0, y1);
        x2 = Math.min(image.getWidth(), x2); y2 = Math.min(image.getHeight(), y2);
        for (int y = y1; y < y2; y++) for (int x = x1; x < x2; x++) blend(x, y, argb, false);
    }

    /**
     * Fills a triangle; each pixel whose centre lies inside gets the three vertex colours
     * interpolated, blended additively or with normal alpha blending.
     */
    public void triangle(float x0, float y0, int c0, float x1, float y1, int c1, float x2, float y2, int c2,
                         boolean additive) {
        float area = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
        if (area == 0 || Float.isNaN(area)) return;
        int minX = Math.max(0, (int) Math.floor(Math.min(x0, Math.min(x1, x2))));
        int maxX = Math.min(image.getWidth() - 1, (int) Math.ceil(Math.max(x0, Math.max(x1, x2))));
        int minY = Math.max(0, (int) Math.floor(Math.min(y0, Math.min(y1, y2))));
        int maxY = Math.min(image.getHeight() - 1, (int) Math.ceil(Math.max(y0, Math.max(y1, y2))));
        for (int py = minY; py <= maxY; py++) {
            float cy = py + 0.5F;
            for (int px = minX; px <= maxX; px++) {
                float cx = px + 0.5F;
                float w0 = ((x1 - cx) * (y2 - cy) - (x2 - cx) * (y1 - cy)) / area;
                float w1 = ((x2 - cx) * (y0 - cy) - (x0 - cx) * (y2 - cy)) / area;
                float w2 = 1.0F - w0 - w1;
                // half-open test so pixels on an edge shared by two triangles are painted once
                if (w0 < 0 || w1 < 0 || w2 < 0) continue;
                if ((w0 == 0 && !owns(x1, y1, x2, y2, area)) || (w1 == 0 && !owns(x2, y2, x0, y0, area))
                        || (w2 == 0 && !owns(x0, y0, x1, y1, area))) continue;
                blend(px, py, mix(c0, c1, c2, w0, w1, w2), additive);
            }
        }
    }

    /** Top-left rule for the edge a->b. */
    private static boolean owns(float ax, float ay, float bx, float by, float area) {
        float dx = bx - ax, dy = by - ay;
        if (area < 0) { dx = -dx; dy = -dy; }
        return dy < 0 || (dy == 0 && dx > 0);
    }

    private static int mix(int c0, int c1, int c2, float w0, float w1, float w2) {
        int out = 0;
        for (int s = 24; s >= 0; s -= 8) {
            float v = ((c0 >>> s) & 255) * w0 + ((c1 >>> s) & 255) * w1 + ((c2 >>> s) & 255) * w2;
            out |= Math.max(0, Math.min(255, Math.round(v))) << s;
        }
        return out;
    }

    /**
     * Draws text with its top-left at (x, y), {@link #CHAR_W} px per character, glyphs about 8 px
     * tall, in the given ARGB; logs it unless {@code log} is false (used for shadows). Returns the end x.
     */
    public float text(String s, float x, float y, int argb, boolean log) {
        if (s == null) s = "";
        if (log) texts.add(Math.round(x) + "," + Math.round(y) + " \"" + s + "\"");
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
            g.setFont(font);
            g.setColor(new Color(argb, true));
            int baseline = Math.round(y) + 8;
            for (int i = 0; i < s.length(); i++) {
                g.drawString(String.valueOf(s.charAt(i)), Math.round(x) + i * CHAR_W, baseline);
            }
        } finally {
            g.dispose();
        }
        return x + s.length() * CHAR_W;
    }
}
