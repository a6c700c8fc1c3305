/*
 * Draws each teleportal block entity: a flat ring on the floor, two open eight-sided tubes with
 * scrolling swirl textures, an opening that turns to face the camera, and a name label above it.
 * The render method picks one colour from the destination UUID (a fixed grey-blue when unlinked)
 * and a slow pulse, and passes both down to the drawing helpers. The opening shows either the
 * colour effect, when the config flag is set, or the images ImageCache returns for the
 * destination, cycled with crossfades. Its outline comes from the configured PortalShape. All
 * geometry ends in vert, which writes full-bright vertices, so the light passed to render is not
 * used for it.
 */
package com.welmevex.teleportals.client;

import com.welmevex.teleportals.ClientConfig;
import com.welmevex.teleportals.TeleportalBlockEntity;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.awt.Color;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.util.IReorderingProcessor;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.util.text.StringTextComponent;

/**
 * A glowing ring on the floor, two swirling tubes, the destination's
 * captured views (or a colour effect) shown in a camera-facing opening,
 * and a floating label with the destination name.
 */
public class TeleportalRenderer extends TileEntityRenderer<TeleportalBlockEntity> {

    /**
     * Swirl texture shared by the tubes, the rim and the colour effect; each use scrolls it with
     * its own time-based offsets.
     */
    private static final ResourceLocation SWIRL =
            new ResourceLocation("teleportals", "textures/effect/swirl.png");
    private static final ResourceLocation RING =
            new ResourceLocation("teleportals", "textures/effect/ring.png");

    /**
     * Faces around each tube; with u stepping 0.25 per face, the texture wraps twice around a
     * tube.
     */
    private static final int SIDES = 8;
    /**
     * Tubes run from PAD_TOP up to HEIGHT; the ring, the opening centre and the label are all
     * placed from these two values.
     */
    private static final float PAD_TOP = 0.125F;
    private static final float HEIGHT = 2.35F;

    /**
     * Packed light value given to every vertex and to the label, so the portal shows at full
     * brightness whatever light render receives.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    public TeleportalRenderer(TileEntityRendererDispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     * Maps a UUID to a stable RGB colour: the halves are XORed and folded, the low 16 bits become
     * a hue in 0..1, and saturation 0.6 with brightness 1 keeps it light. Example: low bits 32768
     * give a hue of about 0.5, which yields RGB 102, 255, 255. The mask drops the alpha byte that
     * HSBtoRGB sets.
     */
    public static int colourFor(UUID id) {
        long h = id.getLeastSignificantBits() ^ id.getMostSignificantBits();
        h ^= h >>> 29;
        float hue = (float) ((h & 0xFFFF) / 65535.0);
        return Color.HSBtoRGB(hue, 0.6F, 1.0F) & 0xFFFFFF;
    }

    @Override
    public void func_225616_a_(TeleportalBlockEntity be, float partial, MatrixStack pose,
                               IRenderTypeBuffer buffers, int light, int overlay) {
        // Nothing is drawn without a world, or while CaptureManager.suppress is set.
        if (be.func_145831_w() == null || CaptureManager.suppress) return;
        boolean has = be.hasDestination();

        // Animation clock in ticks; adding the partial tick keeps motion smooth between ticks.
        float time = be.func_145831_w().func_82737_E() + partial;

        float r, g, b, baseAlpha;
        // Linked portals split the destination colour into 0..1 channels; for 102, 255, 255 this
        // gives r = 0.4, g = 1, b = 1.
        if (has && be.dest() != null) {
            int c = colourFor(be.dest());
            r = ((c >> 16) & 0xFF) / 255.0F;
            g = ((c >> 8) & 0xFF) / 255.0F;
            b = (c & 0xFF) / 255.0F;
            baseAlpha = 0.75F;
        } else {
            r = 0.55F; g = 0.62F; b = 0.75F; baseAlpha = 0.22F;
        }
        // Pulse swings between 0.7 and 1.0 and scales the ring, tube, rim and effect alphas.
        float pulse = 0.85F + 0.15F * (float) Math.sin(time * 0.15F);

        // floor ring
        pose.func_227860_a_();
        // The origin moves to the block centre, so the ring quad spanning -0.5..0.5 covers exactly
        // the block's footprint and the tubes are built around the same centre.
        pose.func_227861_a_(0.5, 0.0, 0.5);
        IVertexBuilder ring = buffers.getBuffer(RenderType.func_228652_i_(RING));
        quad(ring, pose, -0.5F, PAD_TOP + 0.002F, -0.5F, 0.5F, PAD_TOP + 0.002F, 0.5F,
                r, g, b, pulse);

        // portal view: the colour effect, the captured images, or only the
        // swirl; the tubes are dimmed while something shows in the opening
        boolean linked = has && be.dest() != null;
        // The config flag applies only to linked portals, and images are fetched only when the
        // effect is off; otherwise the list stays empty.
        boolean effectMode = linked && ClientConfig.PORTAL_EFFECT.get();
        List<ResourceLocation> views = linked && !effectMode
                ? ImageCache.get(be.dest(), be.destImageVersion())
                : Collections.emptyList();
        // In image mode windowed is true only when the list is non-empty, which drawPictures
        // relies on when it takes the index modulo the view count.
        boolean windowed = effectMode || !views.isEmpty();
        if (windowed) {
            // A linked portal's alpha of 0.75 drops to about 0.34 here, so the tubes do not wash
            // out the opening.
            baseAlpha *= 0.45F;
        }
        // Offsets grow with time; the % 1 wrap keeps them below one in size. The inner tube
        // scrolls faster and the opposite way in u.
        IVertexBuilder outer = buffers.getBuffer(RenderType.func_228636_a_(
                SWIRL, (time * 0.004F) % 1.0F, (-time * 0.018F) % 1.0F));
        tube(outer, pose, 0.42F, r, g, b, baseAlpha * pulse, 1.0F);
        IVertexBuilder inner = buffers.getBuffer(RenderType.func_228636_a_(
                SWIRL, (-time * 0.006F) % 1.0F, (-time * 0.03F) % 1.0F));
        // Inner tube is narrower, each channel raised by 0.3 and capped at 1, at 80% of the outer
        // alpha and with 1.6 texture repeats along its height.
        tube(inner, pose, 0.27F, Math.min(1F, r + 0.3F), Math.min(1F, g + 0.3F),
                Math.min(1F, b + 0.3F), baseAlpha * 0.8F * pulse, 1.6F);
        // The ring and tube transform ends here; drawPictures and the label each build their own
        // from the block origin.
        pose.func_227865_b_();

        if (windowed) {
            drawPictures(be, pose, buffers, views, effectMode, time, r, g, b, pulse);
        }

        // floating label
        String text = has ? be.destName() : "Right-click to set destination";
        // Label bobs up and down by at most 0.04 blocks.
        float bob = (float) Math.sin(time * 0.08F) * 0.04F;
        pose.func_227860_a_();
        // Label sits 0.45 above the tube top, about 2.8 blocks up at rest.
        pose.func_227861_a_(0.5, HEIGHT + 0.45 + bob, 0.5);
        // Turns by the camera's orientation so the text faces the viewer.
        pose.func_227863_a_(Minecraft.func_71410_x().func_175598_ae().func_229098_b_());
        // Shrinks text to 0.03 blocks per font unit; the negative x and y flip the font's axes
        // into world orientation.
        pose.func_227862_a_(-0.03F, -0.03F, 0.03F);
        FontRenderer font = Minecraft.func_71410_x().field_71466_p;
        IReorderingProcessor seq =
                new StringTextComponent(text).func_241878_f();
        // Starting at minus half the width centres the text on the portal.
        float w = font.func_243245_a(seq);
        // White text over a background with alpha 0x78, lit at FULL_BRIGHT.
        font.func_238416_a_(seq, -w / 2.0F, 0.0F, 0xFFFFFFFF, false,
                pose.func_227866_c_().func_227870_a_(),
                buffers, false, 0x78000000, FULL_BRIGHT);
        pose.func_227865_b_();
    }

    /**
     * World x and z of the block centre, used to measure the camera's direction from the portal.
     */
    private static final class BlockPosHelper {
        final double x, z;
        BlockPosHelper(TeleportalBlockEntity be) {
            this.x = be.func_174877_v().func_177958_n() + 0.5;
            this.z = be.func_174877_v().func_177952_p() + 0.5;
        }
    }

    /**
     * The captured views inside the camera-facing opening: each view is
     * held for a fixed time and crossfades into the next one near the end.
     * With effects enabled the colour effect is drawn instead. A swirling
     * rim frames the opening in both cases.
     */
    private void drawPictures(TeleportalBlockEntity be, MatrixStack pose,
                              IRenderTypeBuffer buffers, List<ResourceLocation> views,
                              boolean effectMode, float time, float r, float g, float b, float pulse) {
        Minecraft mc = Minecraft.func_71410_x();
        Vector3d cam = mc.field_71460_t.func_215316_n().func_216785_c();
        BlockPosHelper c = new BlockPosHelper(be);
        // Yaw from the block centre towards the camera; only yaw is used, so the opening stays
        // upright.
        float yaw = (float) Math.atan2(cam.field_72450_a - c.x, cam.field_72449_c - c.z);

        // The opening centre sits halfway up the tubes: 0.125 + 1.175 = 1.3 blocks.
        final float midY = PAD_TOP + HEIGHT / 2.0F;
        // pts holds x,y pairs of the outline, ax and ay are its anchor, and u and v map those
        // coordinates into the image.
        PortalShape shape = PortalShape.get(ClientConfig.PORTAL_SHAPE.get());

        // ticks each view is held, and ticks of crossfade at its end
        final int period = 60;
        final int fade = 12;
        int n = views.size();
        ResourceLocation first = null, second = null;
        float secondAlpha = 0.0F;
        if (!effectMode) {
            // The position hash adds 0..7 steps of 9 ticks, so neighbouring portals do not switch
            // images in step.
            float t = time + (be.func_174877_v().hashCode() & 7) * 9;
            // step counts whole periods and phase is the ticks into the current one; for example,
            // t = 170 gives step 2 and phase 50, and with three views cur is 2.
            int step = (int) Math.floor(t / period);
            float phase = t - step * period;
            int cur = Math.floorMod(step, n);
            first = views.get(cur);
            // In the last 12 ticks the next view fades in over the current one: phase 50 gives
            // secondAlpha (50 - 48) / 12, about 0.17, reaching 1 as that view becomes first. With
            // a single view nothing fades.
            if (n > 1 && phase > period - fade) {
                second = views.get((cur + 1) % n);
                secondAlpha = (phase - (period - fade)) / fade;
            }
        }

        pose.func_227860_a_();
        // The x and z offsets are always 0.5, the block centre, and midY is halfway up the tubes.
        pose.func_227861_a_(c.x - be.func_174877_v().func_177958_n(), midY,
                c.z - be.func_174877_v().func_177952_p());
        pose.func_227863_a_(Vector3f.field_229181_d_.func_229193_c_(yaw));
        // Both matrices are taken after the offset and the yaw rotation, so all opening geometry
        // below is laid out in the turned plane.
        Matrix4f m = pose.func_227866_c_().func_227870_a_();
        Matrix3f nm = pose.func_227866_c_().func_227872_b_();

        if (effectMode) {
            // Uses the same offset clock as the image cycle, so the effect's phase also differs
            // per portal.
            effect(buffers, m, nm, shape, time + (be.func_174877_v().hashCode() & 7) * 9,
                    r, g, b, pulse);
        } else {
            // Current view is drawn fully opaque at z 0; a fading view sits 0.003 further along z
            // so the two do not share a plane.
            picture(buffers.getBuffer(RenderType.func_228644_e_(first)), m, nm, shape, 1.0F, 0.0F);
            if (second != null) {
                picture(buffers.getBuffer(RenderType.func_228644_e_(second)), m, nm, shape,
                        secondAlpha, 0.003F);
            }
        }
        // rim: ramps from the shape's edge fading out inwards and outwards
        IVertexBuilder rim = buffers.getBuffer(RenderType.func_228636_a_(
                SWIRL, (time * 0.010F) % 1.0F, (time * 0.020F) % 1.0F));
        // Rim band reaches in to 93% and out to 112% of each point's distance from the anchor,
        // with peak alpha al on the outline, at z 0.006 above the picture and effect layers.
        final float ia = 0.93F, oa = 1.12F, al = 0.85F * pulse, z = 0.006F;
        float[] p = shape.pts;
        int pn = shape.count();
        float run = 0.0F;
        // Each outline edge yields two quads, outline to inner band and outline to outer band; v
        // is 0 inside, 0.5 on the outline and 1 outside.
        for (int i = 0; i < pn; i++) {
            int j = (i + 1) % pn;
            float x0 = p[i * 2], y0 = p[i * 2 + 1];
            float x1 = p[j * 2], y1 = p[j * 2 + 1];
            // arc-length texture coords along the rim
            float u0 = run * 1.4F;
            // run accumulates edge length, so u keeps rising around the rim and the texture does
            // not stretch on long edges.
            run += (float) Math.hypot(x1 - x0, y1 - y0);
            float u1 = run * 1.4F;
            float ix0 = shape.ax + (x0 - shape.ax) * ia, iy0 = shape.ay + (y0 - shape.ay) * ia;
            float ix1 = shape.ax + (x1 - shape.ax) * ia, iy1 = shape.ay + (y1 - shape.ay) * ia;
            float ox0 = shape.ax + (x0 - shape.ax) * oa, oy0 = shape.ay + (y0 - shape.ay) * oa;
            float ox1 = shape.ax + (x1 - shape.ax) * oa, oy1 = shape.ay + (y1 - shape.ay) * oa;
            // Alpha 0 on the inset and outset copies is what fades the band in both directions.
            vert(rim, m, nm, ix0, iy0, z, r, g, b, 0.0F, u0, 0.0F, 0F, 0F, 1F);
            vert(rim, m, nm, x0, y0, z, r, g, b, al, u0, 0.5F, 0F, 0F, 1F);
            vert(rim, m, nm, x1, y1, z, r, g, b, al, u1, 0.5F, 0F, 0F, 1F);
            vert(rim, m, nm, ix1, iy1, z, r, g, b, 0.0F, u1, 0.0F, 0F, 0F, 1F);
            vert(rim, m, nm, x0, y0, z, r, g, b, al, u0, 0.5F, 0F, 0F, 1F);
            vert(rim, m, nm, ox0, oy0, z, r, g, b, 0.0F, u0, 1.0F, 0F, 0F, 1F);
            vert(rim, m, nm, ox1, oy1, z, r, g, b, 0.0F, u1, 1.0F, 0F, 0F, 1F);
            vert(rim, m, nm, x1, y1, z, r, g, b, al, u1, 0.5F, 0F, 0F, 1F);
        }
        pose.func_227865_b_();
    }

    /**
     * The swirl texture painted across the opening in two rotating layers,
     * bright at the centre and fading towards the edge of the shape.
     */
    private static void effect(IRenderTypeBuffer buffers, Matrix4f m, Matrix3f n,
                               PortalShape shape, float time, float r, float g, float b, float pulse) {
        // Each layer is a fan per outline edge: the anchor, a middle ring 60% of the way out, and
        // the outline itself.
        float[] p = shape.pts;
        int count = shape.count();
        float ax = shape.ax, ay = shape.ay;
        float midScale = 0.6F;
        for (int layer = 0; layer < 2; layer++) {
            // Layer 1 turns 1.6 times as fast the other way, spreads the uv pattern wider and
            // lifts its colour by 0.3 like the inner tube.
            float angle = (layer == 0 ? 1.0F : -1.6F) * time * 0.03F;
            float pattern = layer == 0 ? 0.55F : 0.95F;
            float lr = layer == 0 ? r : Math.min(1F, r + 0.3F);
            float lg = layer == 0 ? g : Math.min(1F, g + 0.3F);
            float lb = layer == 0 ? b : Math.min(1F, b + 0.3F);
            float strength = layer == 0 ? 1.0F : 0.75F;
            // z of 0.002 and 0.004 stacks the layers in front of the picture planes and behind the
            // rim.
            float z = 0.002F + layer * 0.002F;
            // Texture coordinates are 0.5 plus the point's position rotated by angle and scaled by
            // pattern, which spins the swirl around the centre of the texture.
            float ca = (float) Math.cos(angle), sa = (float) Math.sin(angle);
            // the two layers scroll in opposite directions
            IVertexBuilder vc = buffers.getBuffer(RenderType.func_228636_a_(
                    SWIRL, 0.0F, (layer == 0 ? 1.0F : -1.0F) * (time * 0.012F) % 1.0F));
            for (int i = 0; i < count; i++) {
                int j = (i + 1) % count;
                float x0 = p[i * 2], y0 = p[i * 2 + 1];
                float x1 = p[j * 2], y1 = p[j * 2 + 1];
                float mx0 = ax + (x0 - ax) * midScale, my0 = ay + (y0 - ay) * midScale;
                float mx1 = ax + (x1 - ax) * midScale, my1 = ay + (y1 - ay) * midScale;
                // subtle shimmer on the ring: tiny sines per ring vertex,
                // identical for the two triangles sharing each vertex so
                // seams stay continuous
                float t0 = 0.8F + 0.2F * (float) Math.sin(time * 0.2F + i * 0.9F + layer * 2.0F);
                float t1 = 0.8F + 0.2F * (float) Math.sin(time * 0.2F + j * 0.9F + layer * 2.0F);
                // Alpha runs 0.95 at the centre, 0.70 times shimmer on the middle ring and 0.12
                // times shimmer at the outline, all scaled by strength (0.75 on layer 1) and
                // pulse.
                float centreA = 0.95F * strength * pulse;
                float midA0 = 0.70F * strength * pulse * t0;
                float midA1 = 0.70F * strength * pulse * t1;
                float edgeA = 0.12F * strength * pulse;
                // The first group repeats mid1 as its fourth vertex, collapsing to the triangle
                // centre, mid0, mid1; the second group is the band from the middle ring out to the
                // outline.
                effectVert(vc, m, n, ax, ay, z, lr, lg, lb, centreA,
                        0.5F + (ax * ca - ay * sa) * pattern, 0.5F + (ax * sa + ay * ca) * pattern);
                effectVert(vc, m, n, mx0, my0, z, lr, lg, lb, midA0,
                        0.5F + (mx0 * ca - my0 * sa) * pattern, 0.5F + (mx0 * sa + my0 * ca) * pattern);
                effectVert(vc, m, n, mx1, my1, z, lr, lg, lb, midA1,
                        0.5F + (mx1 * ca - my1 * sa) * pattern, 0.5F + (mx1 * sa + my1 * ca) * pattern);
                effectVert(vc, m, n, mx1, my1, z, lr, lg, lb, midA1,
                        0.5F + (mx1 * ca - my1 * sa) * pattern, 0.5F + (mx1 * sa + my1 * ca) * pattern);
                effectVert(vc, m, n, mx0, my0, z, lr, lg, lb, midA0,
                        0.5F + (mx0 * ca - my0 * sa) * pattern, 0.5F + (mx0 * sa + my0 * ca) * pattern);
                effectVert(vc, m, n, x0, y0, z, lr, lg, lb, edgeA * t0,
                        0.5F + (x0 * ca - y0 * sa) * pattern, 0.5F + (x0 * sa + y0 * ca) * pattern);
                effectVert(vc, m, n, x1, y1, z, lr, lg, lb, edgeA * t1,
                        0.5F + (x1 * ca - y1 * sa) * pattern, 0.5F + (x1 * sa + y1 * ca) * pattern);
                effectVert(vc, m, n, mx1, my1, z, lr, lg, lb, midA1,
                        0.5F + (mx1 * ca - my1 * sa) * pattern, 0.5F + (mx1 * sa + my1 * ca) * pattern);
            }
        }
    }

    /**
     * All effect vertices share the normal 0, 0, 1; only position, colour and uv vary.
     */
    private static void effectVert(IVertexBuilder vc, Matrix4f m, Matrix3f n,
                                   float x, float y, float z, float r, float g, float b, float a,
                                   float u, float v) {
        vert(vc, m, n, x, y, z, r, g, b, a, u, v, 0F, 0F, 1F);
    }

    private static void picture(IVertexBuilder pic, Matrix4f m, Matrix3f n,
                                PortalShape shape, float alpha, float z) {
        // nearly opaque core out to the inset ring, fading to transparent
        // at the outer edge of the shape
        final float in = 0.82F;
        // alpha scales only the core while the outline stays at 0; for example, secondAlpha 0.5
        // gives a core alpha of 0.48.
        float solid = 0.96F * alpha;
        float[] p = shape.pts;
        int count = shape.count();
        float ax = shape.ax, ay = shape.ay;
        for (int i = 0; i < count; i++) {
            int j = (i + 1) % count;
            float x0 = p[i * 2], y0 = p[i * 2 + 1];
            float x1 = p[j * 2], y1 = p[j * 2 + 1];
            float ix0 = ax + (x0 - ax) * in, iy0 = ay + (y0 - ay) * in;
            float ix1 = ax + (x1 - ax) * in, iy1 = ay + (y1 - ay) * in;
            // The first group repeats the inset corner ix1 so its quad collapses to a triangle
            // from the anchor; vertices are white so the image keeps its own colours.
            vert(pic, m, n, ax, ay, z, 1, 1, 1, solid, shape.u(ax), shape.v(ay), 0F, 0F, 1F);
            vert(pic, m, n, ix0, iy0, z, 1, 1, 1, solid, shape.u(ix0), shape.v(iy0), 0F, 0F, 1F);
            vert(pic, m, n, ix1, iy1, z, 1, 1, 1, solid, shape.u(ix1), shape.v(iy1), 0F, 0F, 1F);
            vert(pic, m, n, ix1, iy1, z, 1, 1, 1, solid, shape.u(ix1), shape.v(iy1), 0F, 0F, 1F);
            vert(pic, m, n, ix0, iy0, z, 1, 1, 1, solid, shape.u(ix0), shape.v(iy0), 0F, 0F, 1F);
            vert(pic, m, n, x0, y0, z, 1, 1, 1, 0.0F, shape.u(x0), shape.v(y0), 0F, 0F, 1F);
            vert(pic, m, n, x1, y1, z, 1, 1, 1, 0.0F, shape.u(x1), shape.v(y1), 0F, 0F, 1F);
            vert(pic, m, n, ix1, iy1, z, 1, 1, 1, solid, shape.u(ix1), shape.v(iy1), 0F, 0F, 1F);
        }
    }

    /**
     * Builds SIDES faces around the current origin. Each face's top edge pulls in to 78% of the
     * radius (0.18 + 0.6), so the tube tapers, and its normal points out at the face's middle
     * angle.
     */
    private static void tube(IVertexBuilder vc, MatrixStack pose, float radius,
                             float r, float g, float b, float alpha, float vRepeat) {
        Matrix4f m = pose.func_227866_c_().func_227870_a_();
        Matrix3f n = pose.func_227866_c_().func_227872_b_();
        float y0 = PAD_TOP;
        float y1 = HEIGHT;
        for (int i = 0; i < SIDES; i++) {
            double a0 = 2 * Math.PI * i / SIDES;
            double a1 = 2 * Math.PI * (i + 1) / SIDES;
            float x0 = (float) Math.cos(a0) * radius;
            float z0 = (float) Math.sin(a0) * radius;
            float x1 = (float) Math.cos(a1) * radius;
            float z1 = (float) Math.sin(a1) * radius;
            float nx = (float) Math.cos((a0 + a1) / 2.0);
            float nz = (float) Math.sin((a0 + a1) / 2.0);
            float u0 = i * 0.25F;
            float u1 = (i + 1) * 0.25F;
            float top = 0.18F;
            // bottom (opaque), top (transparent => vortex funnel)
            vert(vc, m, n, x0, y0, z0, r, g, b, alpha, u0, vRepeat, nx, 0, nz);
            vert(vc, m, n, x1, y0, z1, r, g, b, alpha, u1, vRepeat, nx, 0, nz);
            vert(vc, m, n, x1 * top + x1 * 0.6F, y1, z1 * top + z1 * 0.6F, r, g, b, 0.0F,
                    u1, 0.0F, nx, 0, nz);
            vert(vc, m, n, x0 * top + x0 * 0.6F, y1, z0 * top + z0 * 0.6F, r, g, b, 0.0F,
                    u0, 0.0F, nx, 0, nz);
        }
    }

    /**
     * Horizontal quad at height y between the two corners, facing up, with the whole texture
     * mapped once.
     */
    private static void quad(IVertexBuilder vc, MatrixStack pose, float x0, float y, float z0,
                             float x1, float y1, float z1, float r, float g, float b, float a) {
        Matrix4f m = pose.func_227866_c_().func_227870_a_();
        Matrix3f n = pose.func_227866_c_().func_227872_b_();
        vert(vc, m, n, x0, y, z0, r, g, b, a, 0, 0, 0, 1, 0);
        vert(vc, m, n, x0, y, z1, r, g, b, a, 0, 1, 0, 1, 0);
        vert(vc, m, n, x1, y, z1, r, g, b, a, 1, 1, 0, 1, 0);
        vert(vc, m, n, x1, y, z0, r, g, b, a, 1, 0, 0, 1, 0);
    }

    /**
     * Writes one vertex: position through m, colour, uv, the default overlay, FULL_BRIGHT light
     * and the normal through n, then ends it. Every helper here sends vertices in groups of four.
     */
    private static void vert(IVertexBuilder c, Matrix4f m, Matrix3f n, float x, float y, float z,
                             float r, float g, float b, float a, float u, float v,
                             float nx, float ny, float nz) {
        c.func_227888_a_(m, x, y, z)
                .func_227885_a_(r, g, b, a)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(FULL_BRIGHT)
                .func_227887_a_(n, nx, ny, nz)
                .func_181675_d();
    }
}
