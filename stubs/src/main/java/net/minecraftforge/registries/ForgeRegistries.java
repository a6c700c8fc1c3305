// Stand-in of Forge 36 (Minecraft 1.16.5) for running the Teleportals mod here; not the real thing.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/** The four registries the mod fills, in the order the loader fills them. */
public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new Simple<>("blocks");
    public static final IForgeRegistry<Item> ITEMS = new Simple<>("items");
    public static final IForgeRegistry<TileEntityType<?>> TILE_ENTITIES = new Simple<>("tile entity types");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new Simple<>("sound events");

    private ForgeRegistries() {}

    /**
     * Only four registries exist here, unlike Forge's many; each is a plain insertion-ordered map
     * with none of Forge's numeric IDs, aliases or freezing.
     */
    static final class Simple<T> implements IForgeRegistry<T> {
        final String name;
        private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

        Simple(String name) { this.name = name; }

        @Override public void register(ResourceLocation key, T value) {
            if (values.putIfAbsent(key, value) != null) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        }

        @Override public T getValue(ResourceLocation key) { return values.get(key); }

        @Override public ResourceLocation getKey(T value) {
            for (Map.Entry<ResourceLocation, T> e : values.entrySet()) if (e.getValue() == value) return e.getKey();
            return null;
        }

        @Override public Map<ResourceLocation, T> entries() { return values; }

        @Override public String toString() { return name; }
    }
}
