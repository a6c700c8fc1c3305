// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

/** GL state, kept as plain fields. Tessellator reads the blend function when drawing. */
public class RenderSystem {
    private static boolean blend, alphaTest = true, cull = true;
    private static GlStateManager.SourceFactor src = GlStateManager.SourceFactor.SRC_ALPHA;
    private static GlStateManager.DestFactor dst = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;

    public static void enableBlend() { blend = true; }

    public static void blendFunc(GlStateManager.SourceFactor s, GlStateManager.DestFactor d) { src = s; dst = d; }

    public static void defaultBlendFunc() {
        src = GlStateManager.SourceFactor.SRC_ALPHA;
        dst = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;
    }

    public static void disableAlphaTest() { alphaTest = false; }

    public static void enableAlphaTest() { alphaTest = true; }

    public static void disableCull() { cull = false; }

    public static void enableCull() { cull = true; }

    /** Host: blend function is SRC_ALPHA / ONE (additive). */
    public static boolean isAdditive() {
        return src == GlStateManager.SourceFactor.SRC_ALPHA && dst == GlStateManager.DestFactor.ONE;
    }
}
