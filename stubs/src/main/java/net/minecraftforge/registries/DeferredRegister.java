// Stand-in of Forge 36 (Minecraft 1.16.5) for running the Teleportals mod here; not the real thing.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;

public final class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <B> DeferredRegister<B> create(IForgeRegistry<? super B> registry, String modId) {
        return new DeferredRegister<>((IForgeRegistry) registry, modId);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modId, name));
        // A name registered twice gives two entries in this stub, because its RegistryObject does
        // not override equals, while Forge throws IllegalArgumentException on a duplicate
        // registration.
        entries.put((RegistryObject<T>) obj, sup);
        return obj;
    }

    /** Fills the entries when the loader fires this registry's event on the mod bus. */
    public void register(IEventBus bus) {
        bus.addListener(RegistryEvent.Register.class, e -> {
            if (e.getRegistry() != registry) return;
            for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> en : entries.entrySet()) {
                T value = en.getValue().get();
                registry.register(en.getKey().getId(), value);
                en.getKey().set(value);
            }
        });
    }
}
