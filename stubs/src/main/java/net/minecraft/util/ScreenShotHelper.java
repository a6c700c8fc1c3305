// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util;

import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.client.shader.Framebuffer;

public class ScreenShotHelper {
    /** createScreenshot: a new image copied from the framebuffer, at the framebuffer's size (w, h are ignored). */
    public static NativeImage func_198052_a(int width, int height, Framebuffer fb) {
        NativeImage img = new NativeImage(fb.width(), fb.height(), false);
        System.arraycopy(fb.pixels(), 0, img.pixels(), 0, fb.pixels().length);
        return img;
    }
}
