// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.block;

public final class SoundType {
    public static final SoundType field_185851_d = new SoundType("stone");
    private final String name;

    private SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
