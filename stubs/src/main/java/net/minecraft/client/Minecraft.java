// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client;

import com.mojang.blaze3d.matrix.MatrixStack;

import host.GuiCanvas;
import host.RecordingBuffers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.client.registry.ClientRegistry;

/** The client: one local player, its world copy, screen, textures, sounds, and one frame per tick. */
public class Minecraft {
    private static Minecraft instance;

    @Nullable public ClientPlayerEntity field_71439_g;
    @Nullable public ClientWorld field_71441_e;
    public final GameRenderer field_71460_t = new GameRenderer();
    @Nullable public Screen field_71462_r;
    public final FontRenderer field_71466_p = new FontRenderer();
    public final KeyboardListener field_195559_v = new KeyboardListener();
    private final TextureManager textureManager = new TextureManager();
    private final SoundHandler soundHandler = new SoundHandler();
    private final EntityRendererManager renderManager = new EntityRendererManager();
    /**
     * The window is fixed at 1280x720 with GUI scale 2, giving a 640x360 GUI; the real client
     * takes its size from the game window.
     */
    private final MainWindow window = new MainWindow(1280, 720, 2);
    private final Framebuffer framebuffer = new Framebuffer(1280, 720);
    private final Queue<Runnable> work = new ArrayDeque<>();
    private final Map<TileEntityType<?>, TileEntityRenderer<?>> renderers = new HashMap<>();
    private final Random random = new Random(1);
    private float partialTicks;
    /** Host: what the last frame drew. */
    public List<String> lastFrame = new ArrayList<>();
    public float hudFade;
    public int mouseX, mouseY;

    /**
     * Creates the client lazily on first call, unlike Minecraft, whose instance is made at game
     * start.
     */
    public static Minecraft func_71410_x() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public TextureManager func_110434_K() { return textureManager; }

    /**
     * Unlike Minecraft, a null screen with no world does not open the main menu, and Forge's
     * GuiOpenEvent is not posted.
     */
    public void func_147108_a(@Nullable Screen screen) {
        if (field_71462_r != null) field_71462_r.func_231164_f_();
        field_71462_r = screen;
        if (screen != null) screen.init(this, window.func_198107_o(), window.func_198087_p());
    }

    public Framebuffer func_147110_a() { return framebuffer; }

    public SoundHandler func_147118_V() { return soundHandler; }

    public EntityRendererManager func_175598_ae() { return renderManager; }

    /**
     * Always 0 in this stub, since nothing assigns partialTicks; in Minecraft it changes from
     * frame to frame.
     */
    public float func_184121_ak() { return partialTicks; }

    public MainWindow func_228018_at_() { return window; }

    // ---- host ----

    public void enqueue(Runnable r) { work.add(r); }

    /** Queued work, START, the world's tile entities, random block display ticks, the screen, sounds, END. */
    public void tick() {
        for (int n = work.size(); n > 0; n--) work.poll().run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (field_71441_e != null) {
            field_71441_e.tickTileEntities();
            field_71441_e.advanceTime();
            if (field_71439_g != null) {
                for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(field_71441_e.blocks().entrySet())) {
                    // Every block within 32 blocks gets a display tick each tick, rather than
                    // Minecraft's random sample of positions around the player.
                    if (field_71439_g.func_70092_e(e.getKey().func_177958_n() + 0.5, e.getKey().func_177956_o() + 0.5, e.getKey().func_177952_p() + 0.5) < 32 * 32) {
                        e.getValue().func_177230_c().func_180655_c(e.getValue(), field_71441_e, e.getKey(), random);
                    }
                }
            }
        }
        if (field_71462_r != null) field_71462_r.func_231023_e_();
        soundHandler.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** The camera picture, tile-entity renderers, RenderWorldLastEvent, the HUD overlay, the screen. */
    public void renderFrame() {
        paintCamera();
        RecordingBuffers buffers = new RecordingBuffers();
        if (field_71441_e != null && field_71439_g != null) {
            Vector3d cam = field_71460_t.func_215316_n().func_216785_c();
            for (TileEntity te : new ArrayList<>(field_71441_e.tileEntities().values())) {
                TileEntityRenderer<TileEntity> r = rendererFor(te);
                BlockPos p = te.func_174877_v();
                double dx = p.func_177958_n() + 0.5 - cam.field_72450_a, dy = p.func_177956_o() + 0.5 - cam.field_72448_b, dz = p.func_177952_p() + 0.5 - cam.field_72449_c;
                // The limit is a fixed 64 blocks from the block centre; Forge asks each tile
                // entity's getMaxRenderDistanceSquared.
                if (r == null || dx * dx + dy * dy + dz * dz > 64 * 64) continue;
                MatrixStack stack = new MatrixStack();
                stack.func_227861_a_(p.func_177958_n() - cam.field_72450_a, p.func_177956_o() - cam.field_72448_b, p.func_177952_p() - cam.field_72449_c);
                buffers.beginObject("teleportal at " + p.func_177958_n() + " " + p.func_177956_o() + " " + p.func_177952_p());
                // Packed light is fixed at full brightness instead of the world's light at the
                // position.
                r.func_225616_a_(te, partialTicks, stack, buffers, 0xF000F0, OverlayTexture.field_229196_a_);
            }
        }
        MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent());
        GuiCanvas canvas = GuiCanvas.current();
        canvas.begin(window.func_198107_o(), window.func_198087_p(), 0);
        // Only the Post event for ALL is posted: no Pre event fires and no vanilla HUD is drawn.
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(new MatrixStack(), RenderGameOverlayEvent.ElementType.ALL));
        hudFade = canvas.alphaAt(window.func_198107_o() / 2, window.func_198087_p() / 2) / 255f;
        if (field_71462_r != null) field_71462_r.func_230430_a_(new MatrixStack(), mouseX, mouseY, partialTicks);
        lastFrame = buffers.describe();
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private TileEntityRenderer<TileEntity> rendererFor(TileEntity te) {
        if (!ClientRegistry.RENDERERS.containsKey(te.getType())) return null;
        return (TileEntityRenderer<TileEntity>) renderers.computeIfAbsent(te.getType(),
                t -> ClientRegistry.RENDERERS.get(t).apply(TileEntityRendererDispatcher.instance));
    }

    /** Sky over ground, the horizon moved by pitch, colours turned by yaw and the dimension. */
    private void paintCamera() {
        int w = framebuffer.width(), h = framebuffer.height();
        float yaw = field_71439_g == null ? 0 : field_71439_g.field_70177_z;
        float pitch = field_71439_g == null ? 0 : field_71439_g.field_70125_A;
        World world = field_71441_e;
        int tint = world == null ? 0 : world.func_234923_W_() == World.field_234919_h_ ? 1 : world.func_234923_W_() == World.field_234920_i_ ? 2 : 0;
        int horizon = (int) (h / 2 + pitch * h / 90f);
        double turn = Math.floorMod((int) yaw, 360) / 360.0;
        int[] sky = {0x78A7FF, 0x3A0A0A, 0x1A1226};
        int[] ground = {0x5B8731, 0x6E2B1E, 0xDCDCA0};
        int[] skyRow = new int[w], groundRow = new int[w];
        for (int x = 0; x < w; x++) {
            double stripe = Math.sin((x / (double) w + turn) * Math.PI * 6) * 0.5 + 0.5;
            skyRow[x] = shade(sky[tint], (int) (stripe * 40 + turn * 60));
            groundRow[x] = shade(ground[tint], (int) (-stripe * 40 + turn * 60));
        }
        int[] pixels = framebuffer.pixels();
        for (int y = 0; y < h; y++) System.arraycopy(y < horizon ? skyRow : groundRow, 0, pixels, y * w, w);
    }

    /** An RGB colour lightened (or darkened) and shifted by the turn, as ABGR. */
    private static int shade(int rgb, int shade) {
        int r = clamp((rgb >> 16 & 255) + shade), g = clamp((rgb >> 8 & 255) + shade / 2), b = clamp((rgb & 255) - shade);
        return 0xFF000000 | b << 16 | g << 8 | r;
    }

    private static int clamp(int v) { return Math.max(0, Math.min(255, v)); }
}
