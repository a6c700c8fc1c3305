// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.world;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.IParticleData;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/** The client's own copy of the world the local player is in. */
public class ClientWorld extends World {
    /** Host: one-shot sounds and particles seen since the example last printed them. */
    public final List<String> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();

    public ClientWorld(RegistryKey<World> dimension) { super(dimension, true); }

    @Override
    public void func_184138_a(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public void func_184133_a(@Nullable PlayerEntity except, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        if (except == null || except != Minecraft.func_71410_x().field_71439_g) {
            func_184134_a(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, sound, category, volume, pitch, false);
        }
    }

    @Override
    public void func_184134_a(double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch, boolean distanceDelay) {
        sounds.add(String.format("%s (%s, volume %.2f, pitch %.2f) at %.1f %.1f %.1f", sound, category.name().toLowerCase(), volume, pitch, x, y, z));
    }

    @Override
    public void func_195594_a(IParticleData particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(particle.name());
    }
}
