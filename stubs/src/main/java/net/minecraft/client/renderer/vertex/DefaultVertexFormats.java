// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.renderer.vertex;

public class DefaultVertexFormats {
    /** POSITION_COLOR_TEX */
    public static final VertexFormat field_227851_o_ = new VertexFormat("POSITION_COLOR_TEX");
}
