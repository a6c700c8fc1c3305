// Stand-in of Forge 36 (Minecraft 1.16.5) for running the Teleportals mod here; not the real thing.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;

/** Filled when the loader fires registration; empty before that. */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    T value;

    public RegistryObject(ResourceLocation name) { this.name = name; }

    public ResourceLocation getId() { return name; }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + name);
        return value;
    }

    /** Host: set by DeferredRegister. */
    public void set(T value) { this.value = value; }
}
