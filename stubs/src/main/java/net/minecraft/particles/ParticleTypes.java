// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.particles;

public final class ParticleTypes {
    public static final BasicParticleType field_197599_J = new BasicParticleType("minecraft:portal");
    public static final BasicParticleType field_197624_q = new BasicParticleType("minecraft:end_rod");

    private ParticleTypes() {}
}
