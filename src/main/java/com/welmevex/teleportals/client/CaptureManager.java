/*
 * Runs a client-side capture cycle that fades the screen to black, turns the view through four yaw
 * steps 90 degrees apart, grabs one cropped, downscaled JPEG per step and uploads the set to the
 * server. request and requestNow queue jobs keyed by UUID. clientTick, called once per client
 * tick, counts down delays and moves through IDLE, FADE_OUT, SPIN and FADE_IN. afterLevel, called
 * after the world is drawn, takes one shot per call while in SPIN. fadeAlpha reports the overlay
 * opacity for the current phase, and reset drops every queued job and shot; all of this state is
 * static and shared by these entry points.
 */
package com.welmevex.teleportals.client;

import com.welmevex.teleportals.Network;
import com.welmevex.teleportals.UploadImagePacket;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.util.ScreenShotHelper;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

public final class CaptureManager {

    /**
     * Each view becomes a 120 by 160 portrait image, and four views at 90-degree steps cover a
     * full turn.
     */
    private static final int OUT_W = 120, OUT_H = 160, VIEWS = 4;
    /**
     * Pitch written for every view in place of the saved basePitch until restore puts it back.
     */
    private static final float CAPTURE_PITCH = 4f;
    /**
     * Phase lengths in client ticks; the cooldown starts only when a fade-in finishes, and
     * requestNow clears it.
     */
    private static final int FADE_OUT_TICKS = 4, FADE_IN_TICKS = 5, COOLDOWN_TICKS = 120;

    private enum Phase { IDLE, FADE_OUT, SPIN, FADE_IN }

    /**
     * A queued job: the id sent with each upload packet, its BlockPos, and the ticks left before
     * it may start.
     */
    private static final class Pending {
        final UUID id; final BlockPos pos; int delay;
        Pending(UUID id, BlockPos pos, int delay) { this.id = id; this.pos = pos; this.delay = delay; }
    }

    /**
     * Kept in insertion order and capped at four entries by request.
     */
    private static final List<Pending> PENDING = new ArrayList<>();
    /**
     * Encoded JPEGs for the job now spinning, in view order; a shot's index becomes its slot
     * number in the upload packet.
     */
    private static final List<byte[]> SHOTS = new ArrayList<>();

    private static Phase phase = Phase.IDLE;
    /**
     * phaseTicks counts ticks since the current phase began; cooldown counts down once per tick in
     * every phase.
     */
    private static int phaseTicks, cooldown;
    private static Pending current;
    private static int view;
    private static float baseYaw, basePitch;
    /**
     * Position and dimension key captured when a job starts, compared by stillHere on every later
     * check.
     */
    private static Vector3d startPos;
    private static Object startDim;

    /**
     * Set only while SPIN is aiming and capturing, and cleared on every way out of SPIN.
     */
    public static volatile boolean suppress;

    private CaptureManager() {}

    /**
     * Clears the cooldown so a recent capture does not hold this job back, and gives it a fixed
     * 3-tick delay.
     */
    public static void requestNow(UUID id, BlockPos pos) { cooldown = 0; request(id, pos, 3); }

    /**
     * Drops any queued job with the same id, appends the new one, then trims from the head, so a
     * fifth distinct id pushes out the oldest.
     */
    public static void request(UUID id, BlockPos pos, int delay) {
        PENDING.removeIf(p -> p.id.equals(id));
        PENDING.add(new Pending(id, pos, delay));
        while (PENDING.size() > 4) PENDING.remove(0);
    }

    /**
     * Adds the render partial tick for smooth steps: FADE_OUT with phaseTicks 2 and partial 0.5
     * gives 2.5/4 = 0.625, and FADE_IN with phaseTicks 3 and partial 0 gives 1 - 3/5 = 0.4.
     */
    public static float fadeAlpha(float partial) {
        switch (phase) {
            case FADE_OUT: return Math.min(1f, (phaseTicks + partial) / FADE_OUT_TICKS);
            case SPIN:     return 1f;
            case FADE_IN:  return Math.max(0f, 1f - (phaseTicks + partial) / FADE_IN_TICKS);
            default:       return 0f;
        }
    }

    /**
     * Leaves cooldown and the saved yaw and pitch untouched.
     */
    public static void reset() { PENDING.clear(); SHOTS.clear(); phase = Phase.IDLE; suppress = false; current = null; }

    public static void clientTick() {
        Minecraft mc = Minecraft.func_71410_x();
        // If either of these is null, everything is dropped, so no job carries over while they are
        // missing.
        if (mc.field_71439_g == null || mc.field_71441_e == null) { reset(); return; }
        if (cooldown > 0) cooldown--;

        switch (phase) {
            case FADE_OUT:
                // A move of 7 blocks or more, or a change of dimension, during the fade skips
                // capture and goes straight to FADE_IN.
                if (!stillHere(mc)) { startFadeIn(); return; }
                phaseTicks++;
                // The base angles are read once the screen is fully dark, and aim(0) points at
                // view 0 so that the next afterLevel call captures it.
                if (phaseTicks >= FADE_OUT_TICKS) {
                    baseYaw = mc.field_71439_g.field_70177_z;
                    basePitch = mc.field_71439_g.field_70125_A;
                    SHOTS.clear();
                    view = 0;
                    suppress = true;
                    aim(mc, 0);
                    phase = Phase.SPIN;
                }
                break;
            case SPIN:
                phaseTicks++;
                // phaseTicks carries over as 4 from FADE_OUT, so this limit trips after 197 SPIN
                // ticks if afterLevel has not finished all four views.
                if (phaseTicks > 200) { restore(mc); suppress = false; startFadeIn(); }
                break;
            case FADE_IN:
                phaseTicks++;
                // The cooldown starts here, so 120 ticks separate the end of one fade-in from the
                // start of the next queued job.
                if (phaseTicks >= FADE_IN_TICKS) { phase = Phase.IDLE; cooldown = COOLDOWN_TICKS; current = null; }
                break;
            case IDLE:
                if (cooldown > 0 || PENDING.isEmpty()) return;
                Iterator<Pending> it = PENDING.iterator();
                while (it.hasNext()) {
                    Pending p = it.next();
                    // Delays count down only for jobs reached before the first ready one, because
                    // the loop breaks once a job starts.
                    if (p.delay > 0) { p.delay--; continue; }
                    // A ready job waits, with its delay at zero, while mc.field_71462_r is
                    // non-null.
                    if (mc.field_71462_r != null) continue;
                    it.remove();
                    current = p;
                    startPos = mc.field_71439_g.func_213303_ch();
                    startDim = mc.field_71441_e.func_234923_W_();
                    phase = Phase.FADE_OUT;
                    phaseTicks = 0;
                    break;
                }
                break;
        }
    }

    private static void startFadeIn() { phase = Phase.FADE_IN; phaseTicks = 0; }

    /**
     * Squared distance below 49 means within 7 blocks of startPos, and the dimension key must
     * match the one saved at the start.
     */
    private static boolean stillHere(Minecraft mc) {
        return mc.field_71439_g != null && mc.field_71441_e != null
            && mc.field_71441_e.func_234923_W_().equals(startDim)
            && mc.field_71439_g.func_213303_ch().func_72436_e(startPos) < 49;
    }

    /**
     * View k faces baseYaw + 90k, so k = 3 gives baseYaw + 270. The same yaw goes into
     * field_70177_z and field_70126_B, and CAPTURE_PITCH into field_70125_A and field_70127_C.
     */
    private static void aim(Minecraft mc, int k) {
        float yaw = baseYaw + 90f * k;
        mc.field_71439_g.field_70177_z = yaw;
        mc.field_71439_g.field_70126_B = yaw;
        mc.field_71439_g.field_70125_A = CAPTURE_PITCH;
        mc.field_71439_g.field_70127_C = CAPTURE_PITCH;
    }

    /**
     * Writes the angles saved at the end of FADE_OUT into the same four fields that aim sets.
     */
    private static void restore(Minecraft mc) {
        if (mc.field_71439_g != null) {
            mc.field_71439_g.field_70177_z = baseYaw;
            mc.field_71439_g.field_70126_B = baseYaw;
            mc.field_71439_g.field_70125_A = basePitch;
            mc.field_71439_g.field_70127_C = basePitch;
        }
    }

    /**
     * Each rendered frame during SPIN captures one view, so frames rather than ticks pace the
     * spin, and the next view's aim shows on the following frame.
     */
    public static void afterLevel() {
        if (phase != Phase.SPIN || current == null) return;
        Minecraft mc = Minecraft.func_71410_x();
        // Abandoning here sends none of the shots already taken.
        if (!stillHere(mc)) { restore(mc); suppress = false; startFadeIn(); return; }

        Framebuffer rt = mc.func_147110_a();
        try (NativeImage full = ScreenShotHelper.func_198052_a(
                mc.func_228018_at_().func_198109_k(), mc.func_228018_at_().func_198091_l(), rt)) {

            int fw = full.func_195702_a();
            int fh = full.func_195714_b();
            // centred crop with the output's aspect ratio
            int ch = fh;
            // For a 1920x1080 frame, cw = 1080 * 0.75 = 810, which fits, so an 810x1080 strip
            // starting at x = 555 is encoded. Only a frame narrower than 3:4 makes the width the
            // limit and shrinks the height.
            int cw = (int) (fh * (OUT_W / (float) OUT_H));
            if (cw > fw) { cw = fw; ch = (int) (fw * (OUT_H / (float) OUT_W)); }

            byte[] data = encode(full, (fw - cw) / 2, (fh - ch) / 2, cw, ch);
            // null means that no quality level met the size limit; the job is dropped like any
            // other failure.
            if (data == null) { restore(mc); suppress = false; startFadeIn(); return; }
            SHOTS.add(data);
        } catch (Exception e) {
            restore(mc); suppress = false; startFadeIn();
            return;
        }

        view++;
        if (view < VIEWS) {
            aim(mc, view);
        } else {
            restore(mc);
            // One random value is shared by all packets of this capture, so captures of the same
            // id carry different batch values unless the random values happen to match.
            long batch = new Random().nextLong();
            // Packets are sent only after all four views encode successfully.
            for (int i = 0; i < SHOTS.size(); i++) Network.CHANNEL
                    .sendToServer(new UploadImagePacket(current.id, batch, i, SHOTS.size(), SHOTS.get(i)));
            SHOTS.clear();
            suppress = false;
            startFadeIn();
        }
    }

    /**
     * For each output pixel, averages a 3x3 grid of samples taken at sub-cell centres within its
     * source cell, clamped to the crop. With sw = 810, x = 0 samples columns 1, 3 and 5 (from
     * 1.125, 3.375 and 5.625).
     */
    private static byte[] encode(NativeImage img, int sx, int sy, int sw, int sh) throws Exception {
        BufferedImage bi = new BufferedImage(OUT_W, OUT_H, BufferedImage.TYPE_INT_RGB);
        // each output pixel averages a sub x sub grid of source samples
        final int sub = 3;
        for (int y = 0; y < OUT_H; y++) for (int x = 0; x < OUT_W; x++) {
            long rs = 0, gs = 0, bs = 0; int n = 0;
            for (int j = 0; j < sub; j++) for (int i = 0; i < sub; i++) {
                int px = sx + Math.min(sw - 1, (int) ((x + (i + 0.5f) / sub) * sw / OUT_W));
                int py = sy + Math.min(sh - 1, (int) ((y + (j + 0.5f) / sub) * sh / OUT_H));
                int abgr = img.func_195709_a(px, py);
                // Red is taken from the low byte and blue from bits 16 to 23, then repacked as RGB
                // for the BufferedImage.
                rs += abgr & 255; gs += (abgr >> 8) & 255; bs += (abgr >> 16) & 255; n++;
            }
            bi.setRGB(x, y, (int) (rs / n) << 16 | (int) (gs / n) << 8 | (int) (bs / n));
        }
        // lower the JPEG quality until the result is at most 29000 bytes
        for (float q : new float[]{0.7f, 0.55f, 0.4f, 0.3f}) {
            byte[] bytes = jpeg(bi, q);
            if (bytes.length <= 29000) return bytes;
        }
        // Reached only when even quality 0.3 is over 29000 bytes.
        return null;
    }

    /**
     * Uses the first registered JPEG writer with an explicit quality and disposes of it even if
     * writing throws; the stream is closed before toByteArray so that cached output reaches the
     * byte array.
     */
    private static byte[] jpeg(BufferedImage bi, float quality) throws Exception {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpg").next();
        try {
            ImageWriteParam prm = writer.getDefaultWriteParam();
            prm.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            prm.setCompressionQuality(quality);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
                writer.setOutput(ios);
                writer.write(null, new IIOImage(bi, null, null), prm);
            }
            return out.toByteArray();
        } finally {
            writer.dispose();
        }
    }
}
