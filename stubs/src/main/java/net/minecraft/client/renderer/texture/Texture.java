// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.renderer.texture;

public abstract class Texture {
    protected boolean blur, mipmap;
    private boolean closed;

    /** setBlurMipmapDirect: remembers the filter settings. */
    public void func_174937_a(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }

    /** Host: releases the texture (TextureManager calls it when replaced or deleted). */
    public void close() { closed = true; }

    /** Host */
    public boolean isClosed() { return closed; }
}
