// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.block.material;

public final class Material {
    public static final Material AIR = new Material("air");
    public static final Material field_151576_e = new Material("rock");
    private final String name;

    private Material(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
