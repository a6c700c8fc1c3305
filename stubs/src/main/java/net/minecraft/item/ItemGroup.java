// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.item;

public final class ItemGroup {
    public static final ItemGroup field_78031_c = new ItemGroup("decorations");
    private final String label;

    private ItemGroup(String label) { this.label = label; }

    @Override public String toString() { return label; }
}
