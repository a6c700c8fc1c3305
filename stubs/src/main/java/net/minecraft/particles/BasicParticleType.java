// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.particles;

public class BasicParticleType implements IParticleData {
    private final String name;

    public BasicParticleType(String name) { this.name = name; }

    @Override public String name() { return name; }

    @Override public String toString() { return name; }
}
