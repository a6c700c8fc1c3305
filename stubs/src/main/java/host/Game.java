// Stand-in of Minecraft 1.16.5 / Forge 36 for running the Teleportals mod here; not the real thing.
package host;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The single-player game: the loader (mods.toml, the @Mod class, subscribers, registration, client
 * setup), the integrated server in a game folder, and the client of the first player to join.
 */
public final class Game {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static boolean loaded;
    private static final List<String> loadReport = new ArrayList<>();

    public final Path gameDir;
    public MinecraftServer server;
    public final Minecraft client = Minecraft.func_71410_x();
    /** Server-side players by name, remembered across restarts with where they stood. */
    private final Map<String, ServerPlayerEntity> players = new LinkedHashMap<>();
    @Nullable private String localName;

    private Game(Path gameDir) { this.gameDir = gameDir; }

    /** Loads the mods once per process (registries are global), then starts a server in gameDir. */
    public static Game start(Path gameDir, boolean withXaero) throws IOException {
        FMLPaths.setGameDir(gameDir);
        if (withXaero) ModList.get().add("xaerominimap");
        if (!loaded) {
            loaded = true;
            loadMods();
        }
        Game game = new Game(gameDir);
        game.startServer();
        return game;
    }

    public static List<String> loadReport() { return loadReport; }

    private static void loadMods() throws IOException {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("air"), Blocks.AIR);
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml");
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        List<Object> mods = new ArrayList<>();
        while (tomls.hasMoreElements()) {
            URL url = tomls.nextElement();
            String toml;
            try (InputStream in = url.openStream()) {
                toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher m = MOD_ID.matcher(toml);
            if (!m.find()) throw new IllegalStateException("No modId in " + url);
            String modId = m.group(1);
            ModList.get().add(modId);
            Class<?> modClass = null;
            for (String name : classNames(url)) {
                Class<?> c;
                try {
                    c = Class.forName(name, false, cl);
                } catch (ClassNotFoundException | LinkageError e) {
                    continue;
                }
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) modClass = c;
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId)) && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                    (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
                    loadReport.add("subscriber " + c.getName() + " on the " + sub.bus() + " bus");
                }
            }
            if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class for " + url);
            try {
                mods.add(modClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct " + modClass, e);
            }
            loadReport.add("mod " + modId + " (" + modClass.getName() + ")");
        }
        modBus.post(new RegistryEvent.Register<>(ForgeRegistries.BLOCKS));
        modBus.post(new RegistryEvent.Register<>(ForgeRegistries.ITEMS));
        modBus.post(new RegistryEvent.Register<>(ForgeRegistries.TILE_ENTITIES));
        modBus.post(new RegistryEvent.Register<>(ForgeRegistries.SOUND_EVENTS));
        modBus.post(new FMLClientSetupEvent());
        for (var reg : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.TILE_ENTITIES, ForgeRegistries.SOUND_EVENTS)) {
            for (ResourceLocation key : reg.entries().keySet()) if (!key.getNamespace().equals("minecraft")) loadReport.add(reg + ": " + key);
        }
        for (SimpleChannel ch : net.minecraftforge.fml.network.NetworkRegistry.CHANNELS.values()) {
            StringBuilder sb = new StringBuilder("channel " + ch.getName() + ":");
            ch.messages().forEach((i, c) -> sb.append(' ').append(i).append('=').append(c.getSimpleName()));
            loadReport.add(sb.toString());
        }
        net.minecraftforge.fml.client.registry.ClientRegistry.RENDERERS.keySet().forEach(t ->
                loadReport.add("renderer bound for tile entity type " + ForgeRegistries.TILE_ENTITIES.getKey(t)));
    }

    /** The class files beside META-INF/mods.toml, in a folder or a jar. */
    private static List<String> classNames(URL toml) throws IOException {
        List<String> out = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(n -> out.add(n.substring(0, n.length() - 6).replace('/', '.')));
            }
            return out;
        }
        Path root;
        try {
            root = Paths.get(toml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                String rel = root.relativize(p).toString();
                out.add(rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.'));
            });
        }
        return out;
    }

    // ---- server ----

    private void startServer() {
        server = new MinecraftServer(gameDir.resolve("world"));
        server.setClientSink(m -> {
            if (m.player().func_146103_bH().getName().equals(localName) && client.field_71441_e != null
                    && client.field_71441_e.func_234923_W_() == m.player().field_70170_p.func_234923_W_()) {
                m.apply(client.field_71441_e);
            }
        });
        SimpleChannel.wire = new SimpleChannel.Wire() {
            @Override public boolean toClient(ServerPlayerEntity player, SimpleChannel channel, PacketBuffer data) {
                if (!player.func_146103_bH().getName().equals(localName)) return false;
                channel.receive(data, new NetworkEvent.Context(null, client::enqueue));
                return true;
            }

            @Override public void toServer(SimpleChannel channel, PacketBuffer data) {
                ServerPlayerEntity sender = localName == null ? null : players.get(localName);
                if (sender != null) channel.receive(data, new NetworkEvent.Context(sender, server::enqueue));
            }
        };
        server.start();
    }

    public ServerPlayerEntity player(String name) {
        ServerPlayerEntity p = players.get(name);
        if (p == null) throw new IllegalArgumentException("No player " + name);
        return p;
    }

    public boolean isLocal(String name) { return name.equals(localName); }

    /** The first player to join plays at this client; later ones are only on the server. */
    public ServerPlayerEntity join(String name, boolean op) {
        server.setOperator(name, op);
        ServerPlayerEntity old = players.get(name);
        ServerWorld world = old != null ? server.func_71218_a(old.field_70170_p.func_234923_W_()) : server.func_241755_D_();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayerEntity p = new ServerPlayerEntity(server, world, new GameProfile(id, name));
        if (old != null) p.func_70012_b(old.func_226277_ct_(), old.func_226278_cu_(), old.func_226281_cx_(), old.field_70177_z, old.field_70125_A);
        else p.func_70012_b(0.5, 64, -5.5, 0, 0);
        world.addEntity(p);
        players.put(name, p);
        if (localName == null || localName.equals(name)) {
            localName = name;
            for (SimpleChannel ch : net.minecraftforge.fml.network.NetworkRegistry.CHANNELS.values()) {
                if (!ch.versionsAccepted()) throw new IllegalStateException("Channel " + ch.getName() + " refused the connection");
            }
            client.field_71439_g = null;
            client.field_71441_e = null;
            syncClientWorld();
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    public void leave(String name) {
        ServerPlayerEntity p = player(name);
        p.field_70170_p.removeEntity(p);
        if (name.equals(localName)) logOutClient();
    }

    private void logOutClient() {
        if (client.field_71462_r != null) client.func_147108_a(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedOutEvent());
        client.func_147118_V().stopAll();
        xaero.hud.minimap.BuiltInHudModules.endSession();
        client.field_71441_e = null;
        client.field_71439_g = null;
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Server tick, block copy, client tick and frame all run in turn on this thread,
            // whereas the real integrated server runs on its own thread, so here a client step
            // never overlaps a server step.
            server.tick();
            flushBlockChanges();
            syncClientWorld();
            client.tick();
            client.renderFrame();
        }
    }

    /** The client player follows the server player; a new dimension gets a new client world. */
    private void syncClientWorld() {
        ServerPlayerEntity sp = localName == null ? null : players.get(localName);
        if (sp == null || !sp.func_70089_S() || !server.players().contains(sp)) return;
        ServerWorld sw = (ServerWorld) sp.field_70170_p;
        if (client.field_71441_e == null || client.field_71441_e.func_234923_W_() != sw.func_234923_W_()) {
            // The new client world gets a full copy of the server world's blocks and tile entities
            // at once, where a real client receives chunks in packets.
            ClientWorld cw = new ClientWorld(sw.func_234923_W_());
            cw.setGameTime(sw.func_82737_E());
            for (Map.Entry<BlockPos, BlockState> e : sw.blocks().entrySet()) cw.blocks().put(e.getKey(), e.getValue());
            for (TileEntity te : sw.tileEntities().values()) {
                BlockState state = sw.func_180495_p(te.func_174877_v());
                TileEntity copy = state.func_177230_c().createTileEntity(state, cw);
                if (copy == null) continue;
                cw.setTileEntity(te.func_174877_v(), copy);
                copy.handleUpdateTag(state, te.func_189517_E_().copy());
            }
            float yaw = client.field_71439_g == null ? sp.field_70177_z : client.field_71439_g.field_70177_z;
            float pitch = client.field_71439_g == null ? sp.field_70125_A : client.field_71439_g.field_70125_A;
            client.field_71441_e = cw;
            client.field_71439_g = new ClientPlayerEntity(cw, sp.func_146103_bH());
            client.field_71439_g.field_70177_z = yaw;
            client.field_71439_g.field_70125_A = pitch;
            cw.addEntity(client.field_71439_g);
        }
        ClientPlayerEntity cp = client.field_71439_g;
        cp.setPosition(sp.func_226277_ct_(), sp.func_226278_cu_(), sp.func_226281_cx_());
    }

    /** Changed blocks reach the client's copy, with their tile entities' update packets. */
    private void flushBlockChanges() {
        for (ServerWorld sw : server.worlds()) {
            for (BlockPos pos : sw.takeChanges()) {
                ClientWorld cw = client.field_71441_e;
                if (cw == null || cw.func_234923_W_() != sw.func_234923_W_()) continue;
                cw.setBlockState(pos, sw.func_180495_p(pos));
                TileEntity te = sw.func_175625_s(pos), ce = cw.func_175625_s(pos);
                SUpdateTileEntityPacket pkt = te == null ? null : te.func_189518_D_();
                if (pkt != null && ce != null) ce.onDataPacket(null, new SUpdateTileEntityPacket(pos, 0, pkt.func_148857_g().copy()));
            }
        }
    }

    /** Every player leaves, the server saves and stops, a new one starts on the save and they join again. */
    public void restart() throws IOException {
        List<String> names = new ArrayList<>();
        for (ServerPlayerEntity p : server.players()) names.add(p.func_146103_bH().getName());
        Map<String, Boolean> ops = new LinkedHashMap<>();
        for (String n : names) ops.put(n, player(n).func_211513_k(4));
        stop();
        startServer();
        String first = localName;
        localName = null;
        if (first != null && names.remove(first)) names.add(0, first);
        for (String n : names) join(n, ops.get(n));
    }

    public void stop() throws IOException {
        if (localName != null && client.field_71441_e != null) logOutClient();
        server.stop();
    }

    // ---- what a player does ----

    public void move(String name, double x, double y, double z, @Nullable String dim) {
        ServerPlayerEntity p = player(name);
        p.func_200619_a(dim == null ? (ServerWorld) p.field_70170_p : world(dim), x, y, z, p.field_70177_z, p.field_70125_A);
    }

    /** Turns the player; at this client the view turns too. */
    public void turn(String name, float yaw, float pitch) {
        ServerPlayerEntity p = player(name);
        p.field_70177_z = yaw;
        p.field_70125_A = pitch;
        if (isLocal(name) && client.field_71439_g != null) {
            client.field_71439_g.field_70177_z = yaw;
            client.field_71439_g.field_70125_A = pitch;
        }
    }

    /** The player places the mod's block item in their world, as BlockItem does on the server. */
    public void place(String name, BlockPos pos) {
        ServerPlayerEntity p = player(name);
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("teleportals:teleportal"));
        Block block = ((BlockItem) item).getBlock();
        // Sets the block and calls its placement callback directly, with a fresh one-item stack.
        // Unlike a real BlockItem, there is no check that the spot can be replaced and no item is
        // used up.
        p.field_70170_p.setBlockState(pos, block.defaultState());
        block.func_180633_a(p.field_70170_p, pos, block.defaultState(), p, new ItemStack(item, 1));
    }

    /** Right-click: on the client's copy first (for the local player), then on the server. */
    public ActionResultType use(String name, BlockPos pos) {
        ServerPlayerEntity p = player(name);
        if (isLocal(name) && client.field_71441_e != null) {
            BlockState cs = client.field_71441_e.func_180495_p(pos);
            cs.func_177230_c().func_225533_a_(cs, client.field_71441_e, pos, client.field_71439_g, Hand.MAIN_HAND, new BlockRayTraceResult(pos));
        }
        BlockState s = p.field_70170_p.func_180495_p(pos);
        return s.func_177230_c().func_225533_a_(s, p.field_70170_p, pos, p, Hand.MAIN_HAND, new BlockRayTraceResult(pos));
    }

    /** A mob on the player's lead beside them; with a rider, a second leashed mob rides it. */
    public MobEntity mob(String name, boolean rider) {
        ServerPlayerEntity p = player(name);
        MobEntity mob = new MobEntity(p.field_70170_p, "mob" + p.field_70170_p.entities().size());
        mob.func_70012_b(p.func_226277_ct_() + 1.5, p.func_226278_cu_(), p.func_226281_cx_(), 0, 0);
        mob.setLeashHolder(p);
        p.field_70170_p.addEntity(mob);
        if (rider) {
            MobEntity r = new MobEntity(p.field_70170_p, mob.getName() + "-rider");
            r.func_70012_b(mob.func_226277_ct_(), mob.func_226278_cu_() + 1, mob.func_226281_cx_(), 0, 0);
            r.setLeashHolder(p);
            r.startRiding(mob);
            p.field_70170_p.addEntity(r);
        }
        return mob;
    }

    public ServerWorld world(String dim) {
        RegistryKey<World> key = RegistryKey.func_240903_a_(net.minecraft.util.registry.Registry.field_239699_ae_, new ResourceLocation(dim));
        ServerWorld w = server.func_71218_a(key);
        if (w == null) throw new IllegalArgumentException("No dimension " + dim);
        return w;
    }
}
