// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.item;

public class ItemStack {
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }
}
