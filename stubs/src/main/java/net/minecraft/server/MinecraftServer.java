// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraft.world.storage.FolderName;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppedEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The integrated server: three worlds saved under one folder (blocks.dat per dimension, data/ in
 * the overworld's), operators by name, and a queue of work run at the start of each tick.
 */
public class MinecraftServer {
    private final Path saveDir;
    private final Map<RegistryKey<World>, ServerWorld> worlds = new LinkedHashMap<>();
    private final Set<String> operators = new LinkedHashSet<>();
    private final Queue<Runnable> work = new ArrayDeque<>();
    /** Host: how a packet or sound reaches a player's client; set by the host. */
    private Consumer<ClientMessage> clientSink = m -> { };

    public interface ClientMessage {
        ServerPlayerEntity player();

        void apply(ClientWorld world);
    }

    public MinecraftServer(Path saveDir) {
        this.saveDir = saveDir;
        DimensionSavedDataManager data = new DimensionSavedDataManager(saveDir.resolve("data"));
        for (RegistryKey<World> key : List.of(World.field_234918_g_, World.field_234919_h_, World.field_234920_i_)) {
            Path dimData = saveDir.resolve(World.folderOf(key)).resolve("data");
            worlds.put(key, new ServerWorld(this, key, key == World.field_234918_g_ ? data : new DimensionSavedDataManager(dimData)));
        }
    }

    @Nullable public ServerWorld func_71218_a(RegistryKey<World> key) { return worlds.get(key); }

    public ServerWorld func_241755_D_() { return worlds.get(World.field_234918_g_); }

    public Path func_240776_a_(FolderName folder) { return saveDir.resolve(folder.getName()).normalize(); }

    // ---- host ----

    public Iterable<ServerWorld> worlds() { return worlds.values(); }

    public List<ServerPlayerEntity> players() {
        List<ServerPlayerEntity> out = new ArrayList<>();
        for (ServerWorld w : worlds.values()) out.addAll(w.players());
        return out;
    }

    public void setOperator(String name, boolean op) {
        if (op) operators.add(name);
        else operators.remove(name);
    }

    public int getPermissionLevel(GameProfile profile) { return operators.contains(profile.getName()) ? 4 : 0; }

    public void enqueue(Runnable r) { work.add(r); }

    public void setClientSink(Consumer<ClientMessage> sink) { this.clientSink = sink; }

    public void sendToClient(ServerPlayerEntity player, Consumer<ClientWorld> action) {
        clientSink.accept(new ClientMessage() {
            @Override public ServerPlayerEntity player() { return player; }

            @Override public void apply(ClientWorld world) { action.accept(world); }
        });
    }

    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        for (ServerWorld w : worlds.values()) {
            Path file = saveDir.resolve(World.folderOf(w.func_234923_W_())).resolve("blocks.dat");
            if (!Files.exists(file)) continue;
            try {
                CompoundNBT root = CompoundNBT.fromBytes(Files.readAllBytes(file));
                w.setGameTime(root.func_74763_f("time"));
                ListNBT list = root.func_150295_c("blocks", 10);
                for (int i = 0; i < list.size(); i++) {
                    CompoundNBT b = list.func_150305_b(i);
                    Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(b.func_74779_i("block")));
                    if (block == null) continue;
                    // Only the block's default state comes back, because blocks.dat keeps just the
                    // registry name and position; the game saves and restores each block state
                    // with its properties.
                    BlockState state = block.defaultState();
                    BlockPos pos = new BlockPos(b.func_74762_e("x"), b.func_74762_e("y"), b.func_74762_e("z"));
                    w.blocks().put(pos, state);
                    if (b.contains("te") && state.hasTileEntity()) {
                        TileEntity te = block.createTileEntity(state, w);
                        te.func_230337_a_(state, b.getCompound("te"));
                        w.setTileEntity(pos, te);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Could not read " + file, e);
            }
        }
    }

    /** Queued work, START, every world's tile entities, game time +1, END. */
    public void tick() {
        for (int n = work.size(); n > 0; n--) work.poll().run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        // Each world here only ticks its tile entities and advances its clock, while the game's
        // world tick also runs entities, chunks, weather and scheduled block ticks.
        for (ServerWorld w : worlds.values()) {
            w.tickTileEntities();
            w.advanceTime();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    public void save() throws IOException {
        func_241755_D_().func_217481_x().save();
        for (ServerWorld w : worlds.values()) {
            if (w != func_241755_D_()) w.func_217481_x().save();
            CompoundNBT root = new CompoundNBT();
            root.func_74772_a("time", w.func_82737_E());
            ListNBT list = new ListNBT();
            for (Map.Entry<BlockPos, BlockState> e : w.blocks().entrySet()) {
                CompoundNBT b = new CompoundNBT();
                b.func_74778_a("block", String.valueOf(ForgeRegistries.BLOCKS.getKey(e.getValue().func_177230_c())));
                b.func_74768_a("x", e.getKey().func_177958_n());
                b.func_74768_a("y", e.getKey().func_177956_o());
                b.func_74768_a("z", e.getKey().func_177952_p());
                TileEntity te = w.func_175625_s(e.getKey());
                if (te != null) b.func_218657_a("te", te.func_189515_b(new CompoundNBT()));
                list.add(b);
            }
            root.func_218657_a("blocks", list);
            Path dir = saveDir.resolve(World.folderOf(w.func_234923_W_()));
            Files.createDirectories(dir);
            Files.write(dir.resolve("blocks.dat"), root.toBytes());
        }
    }

    public void stop() throws IOException {
        save();
        // Only the stopped event is posted; the game's shutdown first posts a stopping event and
        // disconnects players before the stopped event.
        MinecraftForge.EVENT_BUS.post(new FMLServerStoppedEvent());
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
