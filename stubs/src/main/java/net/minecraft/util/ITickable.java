// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util;

public interface ITickable {
    void func_73660_a();
}
