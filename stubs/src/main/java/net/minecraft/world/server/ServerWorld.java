// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.particles.IParticleData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.storage.DimensionSavedDataManager;

public class ServerWorld extends World {
    private final MinecraftServer server;
    private final DimensionSavedDataManager savedData;
    /** Blocks changed since the clients were last told. */
    private final Set<BlockPos> changed = new LinkedHashSet<>();

    public ServerWorld(MinecraftServer server, RegistryKey<World> dimension, DimensionSavedDataManager savedData) {
        super(dimension, false);
        this.server = server;
        this.savedData = savedData;
    }

    @Override public MinecraftServer func_73046_m() { return server; }

    public DimensionSavedDataManager func_217481_x() { return savedData; }

    @Override
    public void func_184138_a(BlockPos pos, BlockState oldState, BlockState newState, int flags) { changed.add(pos.func_185334_h()); }

    /** Heard by every player within 16 blocks, or farther for louder sounds. */
    @Override
    public void func_184133_a(@Nullable PlayerEntity except, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        double range = volume > 1 ? 16 * volume : 16;
        for (ServerPlayerEntity p : players()) {
            if (p != except && p.func_70092_e(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5) < range * range) {
                server.sendToClient(p, c -> c.func_184134_a(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, sound, category, volume, pitch, false));
            }
        }
    }

    public <T extends IParticleData> int func_195598_a(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayerEntity p : players()) {
            if (p.func_70092_e(x, y, z) < 32 * 32) {
                sent++;
                // Each of the count particles is sent at exactly x, y, z with dx, dy, dz as its
                // velocity, and speed is ignored; Minecraft sends one packet in which dx, dy, dz
                // spread positions randomly and speed scales random velocities.
                for (int i = 0; i < count; i++) server.sendToClient(p, c -> c.func_195594_a(particle, x, y, z, dx, dy, dz));
            }
        }
        return sent;
    }

    // ---- host ----

    public List<ServerPlayerEntity> players() {
        List<ServerPlayerEntity> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayerEntity) out.add((ServerPlayerEntity) e);
        return out;
    }

    public Set<BlockPos> takeChanges() {
        Set<BlockPos> out = new LinkedHashSet<>(changed);
        changed.clear();
        return out;
    }
}
