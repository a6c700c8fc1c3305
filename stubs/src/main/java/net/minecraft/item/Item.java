// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.item;

public class Item {
    private final ItemGroup group;

    public Item(Properties properties) { this.group = properties.group; }

    public static class Properties {
        ItemGroup group;

        public Properties func_200916_a(ItemGroup group) { this.group = group; return this; }
    }
}
