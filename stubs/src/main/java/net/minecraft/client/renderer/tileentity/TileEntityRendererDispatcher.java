// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.renderer.tileentity;

/** Passed to TileEntityRenderer constructors; holds nothing here. */
public class TileEntityRendererDispatcher {
    /** Host: the shared instance. */
    public static final TileEntityRendererDispatcher instance = new TileEntityRendererDispatcher();
}
