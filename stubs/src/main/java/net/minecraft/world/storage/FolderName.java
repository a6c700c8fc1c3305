// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.world.storage;

public final class FolderName {
    public static final FolderName field_237253_i_ = new FolderName(".");
    private final String name;

    private FolderName(String name) { this.name = name; }

    public String getName() { return name; }
}
