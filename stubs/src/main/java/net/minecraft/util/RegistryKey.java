// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A key in a registry; interned, so keys compare by identity as in the game. */
public final class RegistryKey<T> {
    private static final Map<String, RegistryKey<?>> KEYS = new ConcurrentHashMap<>();
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private RegistryKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> RegistryKey<T> func_240903_a_(RegistryKey<? extends net.minecraft.util.registry.Registry<T>> parent, ResourceLocation location) {
        return (RegistryKey<T>) KEYS.computeIfAbsent(parent.location + "/" + location, k -> new RegistryKey<>(parent.location, location));
    }

    @SuppressWarnings("unchecked")
    public static <T> RegistryKey<net.minecraft.util.registry.Registry<T>> root(String name) {
        ResourceLocation root = new ResourceLocation("root");
        ResourceLocation loc = new ResourceLocation(name);
        return (RegistryKey<net.minecraft.util.registry.Registry<T>>) KEYS.computeIfAbsent(root + "/" + loc, k -> new RegistryKey<>(root, loc));
    }

    public ResourceLocation func_240901_a_() { return location; }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}
