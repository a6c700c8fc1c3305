// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.IParticleData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.chunk.Chunk;

/** Blocks, tile entities and entities of one dimension; every chunk is loaded. */
public abstract class World implements IBlockReader {
    public static final RegistryKey<World> field_234918_g_ = RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("overworld"));
    public static final RegistryKey<World> field_234919_h_ = RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("the_nether"));
    public static final RegistryKey<World> field_234920_i_ = RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation("the_end"));

    public final boolean field_72995_K;
    private final RegistryKey<World> dimension;
    protected final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    protected final Map<BlockPos, TileEntity> tileEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected World(RegistryKey<World> dimension, boolean isRemote) {
        this.dimension = dimension;
        this.field_72995_K = isRemote;
    }

    @Nullable public MinecraftServer func_73046_m() { return null; }

    public long func_82737_E() { return gameTime; }

    public RegistryKey<World> func_234923_W_() { return dimension; }

    @Override @Nullable public TileEntity func_175625_s(BlockPos pos) { return tileEntities.get(pos); }

    /**
     * Every position without a set block reads as air here, even outside the build height, where
     * Minecraft returns void air.
     */
    @Override public BlockState func_180495_p(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultState());
    }

    /**
     * A new Chunk is built on each call, so two calls for one position never give the same object,
     * unlike Minecraft, which returns the loaded chunk.
     */
    public Chunk func_175726_f(BlockPos pos) { return new Chunk(this, pos.func_177958_n() >> 4, pos.func_177952_p() >> 4); }

    public abstract void func_184138_a(BlockPos pos, BlockState oldState, BlockState newState, int flags);

    public abstract void func_184133_a(@Nullable PlayerEntity except, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch);

    public void func_184134_a(double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch, boolean distanceDelay) {
    }

    public void func_195594_a(IParticleData particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public <T extends Entity> List<T> func_175647_a(Class<? extends T> type, AxisAlignedBB box, @Nullable Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (!type.isInstance(e) || !e.func_174813_aQ().intersects(box)) continue;
            T t = type.cast(e);
            if (filter == null || filter.test(t)) out.add(t);
        }
        return out;
    }

    /**
     * Spectators are matched too, since the filter accepts every entity; Minecraft's two-argument
     * form leaves spectators out.
     */
    public <T extends Entity> List<T> func_217357_a(Class<? extends T> type, AxisAlignedBB box) {
        return func_175647_a(type, box, e -> true);
    }

    // ---- host ----

    /** Sets a block as the game does: the old block's onReplaced, then a tile entity for the new one. */
    public void setBlockState(BlockPos pos, BlockState state) {
        pos = pos.func_185334_h();
        BlockState old = func_180495_p(pos);
        if (old == state) return;
        if (state.func_177230_c() == Blocks.AIR) blocks.remove(pos);
        else blocks.put(pos, state);
        old.func_177230_c().func_196243_a(old, this, pos, state, false);
        if (state.hasTileEntity() && !tileEntities.containsKey(pos)) {
            TileEntity te = state.func_177230_c().createTileEntity(state, this);
            if (te != null) setTileEntity(pos, te);
        }
        // No neighbour updates or onBlockAdded call on the new block happen here, unlike the
        // game's setBlockState with flag 3; only this change notice is given.
        func_184138_a(pos, old, state, 3);
    }

    public void setTileEntity(BlockPos pos, TileEntity te) {
        te.setWorldAndPos(this, pos);
        tileEntities.put(pos, te);
    }

    public void removeTileEntity(BlockPos pos) { tileEntities.remove(pos); }

    public void markChunkDirty(BlockPos pos) {
    }

    public Map<BlockPos, BlockState> blocks() { return blocks; }

    public Map<BlockPos, TileEntity> tileEntities() { return tileEntities; }

    public List<Entity> entities() { return entities; }

    public void addEntity(Entity e) {
        e.field_70170_p = this;
        if (!entities.contains(e)) entities.add(e);
    }

    public void removeEntity(Entity e) { entities.remove(e); }

    /** Ticks every ticking tile entity still in the world; new ones wait for the next tick. */
    public void tickTileEntities() {
        for (TileEntity te : new ArrayList<>(tileEntities.values())) {
            if (te instanceof ITickableTileEntity && tileEntities.get(te.func_174877_v()) == te) ((ITickableTileEntity) te).func_73660_a();
        }
    }

    public void advanceTime() { gameTime++; }

    public void setGameTime(long time) { gameTime = time; }

    public static String folderOf(RegistryKey<World> dim) {
        return dim == field_234918_g_ ? "." : "DIM_" + dim.func_240901_a_().getPath();
    }
}
