// Stand-in of Forge 36 (Minecraft 1.16.5) for running the Teleportals mod here; not the real thing.
package net.minecraftforge.registries;

import java.util.Map;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<T> {
    void register(ResourceLocation name, T value);

    T getValue(ResourceLocation name);

    ResourceLocation getKey(T value);

    Map<ResourceLocation, T> entries();
}
