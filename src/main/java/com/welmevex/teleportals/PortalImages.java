package com.welmevex.teleportals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.FolderName;

/**
 * Stores up to {@link #MAX_VIEWS} JPEG views of a portal in the world save:
 * world/teleportals/&lt;uuid&gt;_0.jpg .. _3.jpg. A single legacy
 * world/teleportals/&lt;uuid&gt;.jpg is still read when no slot files exist.
 */
public final class PortalImages {

    /** Most views kept per portal. */
    public static final int MAX_VIEWS = 4;

    private PortalImages() {
    }

    /**
     * Pictures are stored in a teleportals folder inside the world save, so each world keeps its
     * own pictures.
     */
    private static Path dir(MinecraftServer server) {
        return server.func_240776_a_(FolderName.field_237253_i_).resolve("teleportals");
    }

    /**
     * This overwrites any existing file for that slot. Files are named <uuid>_<slot>.jpg, and the
     * other methods only read or delete slots 0..3.
     */
    public static void save(MinecraftServer server, UUID id, int slot, byte[] data) throws IOException {
        Path d = dir(server);
        Files.createDirectories(d);
        Files.write(d.resolve(id + "_" + slot + ".jpg"), data);
    }

    /** Reads the slot files that exist in slot order, or the legacy single-picture file if there are none. */
    public static List<byte[]> loadAll(MinecraftServer server, UUID id) {
        // Missing or unreadable slots are skipped, so list positions can differ from slot numbers.
        // With only slots 0 and 2 on disk, index 1 holds slot 2.
        List<byte[]> out = new ArrayList<>();
        for (int i = 0; i < MAX_VIEWS; i++) {
            Path p = dir(server).resolve(id + "_" + i + ".jpg");
            try {
                if (Files.exists(p)) {
                    out.add(Files.readAllBytes(p));
                }
            } catch (IOException ignored) {
            }
        }
        // The legacy file is read only when no slot file was read, so it never mixes with slot
        // pictures.
        if (out.isEmpty()) {
            Path legacy = dir(server).resolve(id + ".jpg");
            try {
                if (Files.exists(legacy)) {
                    out.add(Files.readAllBytes(legacy));
                }
            } catch (IOException ignored) {
            }
        }
        return out;
    }

    /**
     * Up to n slots ordered oldest first by file time; missing or unreadable slots
     * count as oldest.
     */
    public static int[] oldestSlots(MinecraftServer server, UUID id, int n) {
        // A missing or unreadable slot gets age -1, so it sorts before any real file time.
        Integer[] order = new Integer[MAX_VIEWS];
        long[] age = new long[MAX_VIEWS];
        for (int i = 0; i < MAX_VIEWS; i++) {
            order[i] = i;
            Path p = dir(server).resolve(id + "_" + i + ".jpg");
            try {
                age[i] = Files.exists(p) ? Files.getLastModifiedTime(p).toMillis() : -1L;
            } catch (IOException e) {
                age[i] = -1L;
            }
        }
        // Sorting an object array is stable, so equal ages keep slot order; with no files and n =
        // 2 the result is [0, 1]. For example, slot 0 at 300, slot 1 missing, slot 2 at 100 and
        // slot 3 at 200 give [1, 2] for n = 2.
        Arrays.sort(order, (x, y) -> Long.compare(age[x], age[y]));
        // An n above 4 yields at most 4 slots. n must not be negative.
        int[] out = new int[Math.min(n, MAX_VIEWS)];
        for (int i = 0; i < out.length; i++) {
            out[i] = order[i];
        }
        return out;
    }

    /** Deletes the legacy single-picture file. */
    public static void deleteLegacy(MinecraftServer server, UUID id) {
        try {
            Files.deleteIfExists(dir(server).resolve(id + ".jpg"));
        } catch (IOException ignored) {
        }
    }

    public static void deleteAll(MinecraftServer server, UUID id) {
        try {
            for (int i = 0; i < MAX_VIEWS; i++) {
                Files.deleteIfExists(dir(server).resolve(id + "_" + i + ".jpg"));
            }
            Files.deleteIfExists(dir(server).resolve(id + ".jpg"));
        } catch (IOException ignored) {
        }
    }
}
