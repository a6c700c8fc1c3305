// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.world.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundNBT;

/** A dimension's data/ folder: data/<name>.dat read on first use, dirty data written on save. */
public class DimensionSavedDataManager {
    private final Path folder;
    private final Map<String, WorldSavedData> loaded = new LinkedHashMap<>();

    public DimensionSavedDataManager(Path folder) { this.folder = folder; }

    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215752_a(Supplier<T> factory, String name) {
        WorldSavedData d = loaded.get(name);
        if (d != null) return (T) d;
        T t = factory.get();
        Path file = folder.resolve(name + ".dat");
        if (Files.exists(file)) {
            try {
                t.func_76184_a(CompoundNBT.fromBytes(Files.readAllBytes(file)).getCompound("data"));
            } catch (IOException e) {
                // A file that cannot be read throws here; Minecraft logs the error and goes on
                // with fresh data.
                throw new UncheckedIOException("Could not read " + file, e);
            }
        }
        loaded.put(name, t);
        return t;
    }

    public void save() throws IOException {
        for (WorldSavedData d : loaded.values()) {
            if (!d.isDirty()) continue;
            CompoundNBT root = new CompoundNBT();
            root.func_218657_a("data", d.func_189551_b(new CompoundNBT()));
            Files.createDirectories(folder);
            Files.write(folder.resolve(d.getName() + ".dat"), root.toBytes());
            d.setDirty(false);
        }
    }
}
