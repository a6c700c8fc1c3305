// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package com.mojang.blaze3d.platform;

/** Only the blend factor enums; the state itself is kept in RenderSystem. */
public class GlStateManager {
    public enum SourceFactor { ZERO, ONE, SRC_COLOR, SRC_ALPHA, ONE_MINUS_SRC_ALPHA, DST_COLOR }

    public enum DestFactor { ZERO, ONE, SRC_COLOR, SRC_ALPHA, ONE_MINUS_SRC_ALPHA }
}
