// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.renderer.texture;

/** A texture holding a NativeImage; closing it closes the image. */
public class DynamicTexture extends Texture {
    private final NativeImage image;

    public DynamicTexture(NativeImage image) { this.image = image; }

    /** Host: the image. */
    public NativeImage image() { return image; }

    @Override public void close() {
        super.close();
        image.close();
    }
}
