package com.welmevex.teleportals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.World;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Server-wide registry of teleportals, persisted in the overworld's save data. Portal
 * names live here; the portal images live in sidecar files handled by {@link PortalImages}.
 * Entries that end up on the same position are merged into one id, with the old ids kept
 * as aliases of the surviving one.
 */
public class PortalNetwork extends WorldSavedData {

    /**
     * The same name goes to the constructor and to the lookup in get(), so both refer to one saved
     * record.
     */
    private static final String NAME = "teleportals_network";

    // =================== entry ===================

    public static final class Entry {
        /**
         * This is the map key in entries and never changes, so merges alias an id instead of
         * rewriting it.
         */
        public final UUID id;
        public String name;
        /**
         * The dimension id is held as text, such as "minecraft:overworld". dimKey() rebuilds the
         * key from it, and claim() compares it as a string.
         */
        public final String dim;
        public BlockPos pos;
        public UUID owner;
        public String ownerName;
        /** Capture timestamp — 0 means no image yet. */
        public long imageTime;
        public long batchId;
        public long batchTime;
        public long batchStart;
        public int[] assign;

        public Entry(UUID id, String name, String dim, BlockPos pos, UUID owner, String ownerName) {
            this.id = id;
            this.name = name;
            this.dim = dim;
            this.pos = pos;
            this.owner = owner;
            this.ownerName = ownerName;
        }

        public RegistryKey<World> dimKey() {
            return RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation(dim));
        }
    }

    // =================== storage ===================

    private final Map<UUID, Entry> entries = new LinkedHashMap<>();
    /** Merged ids → surviving id. */
    private final Map<UUID, UUID> aliases = new HashMap<>();
    /** Ids merged away during load — their sidecar images get deleted by {@link #get} on first access. */
    private final List<UUID> orphans = new ArrayList<>();
    /**
     * The counter only grows and is saved, so default names like "Teleportal N" keep counting
     * across restarts. Reusing an existing id does not bump it.
     */
    private int counter = 0;
    /** Bumped whenever the portal list changes — the live broadcast skips ticks where nothing changed. */
    public int version = 0;

    public PortalNetwork() {
        super(NAME);
    }

    /**
     * Loading can merge duplicates but has no server handle for deleting files, so their sidecar
     * images are removed here on the first access after a load.
     */
    public static PortalNetwork get(MinecraftServer server) {
        PortalNetwork n = server.func_241755_D_().func_217481_x().func_215752_a(PortalNetwork::new, NAME);
        if (!n.orphans.isEmpty()) {
            for (UUID id : n.orphans) PortalImages.deleteAll(server, id);
            n.orphans.clear();
        }
        return n;
    }

    /** Follow the alias chain: stored block ids that were merged map to the survivor. */
    public UUID resolve(UUID id) {
        // At most 16 hops are followed, so a cycle such as A→B→A ends instead of looping. The
        // result can be an id with no entry, which get() turns into null.
        UUID cur = id;
        for (int i = 0; i < 16 && cur != null && aliases.containsKey(cur); i++) {
            cur = aliases.get(cur);
        }
        return cur;
    }

    // =================== persistence ===================

    @Override
    public void func_76184_a(CompoundNBT tag) {
        counter = tag.func_74762_e("counter");
        ListNBT list = tag.func_150295_c("portals", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT t = list.func_150305_b(i);
            UUID id = t.func_186857_a("id");
            // A missing owner becomes the all-zero id rather than null, so the owner.equals()
            // checks on rename never meet null.
            UUID owner = t.func_186855_b("owner") ? t.func_186857_a("owner") : new UUID(0, 0);
            Entry e = new Entry(id, t.func_74779_i("name"), t.func_74779_i("dim"),
                    new BlockPos(t.func_74762_e("x"), t.func_74762_e("y"), t.func_74762_e("z")),
                    owner, t.func_74779_i("ownerName"));
            e.imageTime = t.func_74763_f("img");
            entries.put(id, e);
        }
        // Aliases are read before merging, so new merges are added on top of the saved ones.
        ListNBT al = tag.func_150295_c("aliases", 10);
        for (int i = 0; i < al.size(); i++) {
            CompoundNBT t = al.func_150305_b(i);
            aliases.put(t.func_186857_a("from"), t.func_186857_a("to"));
        }
        // This runs only after every portal is read, and the entry earlier in the saved list wins.
        mergeDuplicates();
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT tag) {
        tag.func_74768_a("counter", counter);
        ListNBT list = new ListNBT();
        for (Entry e : entries.values()) {
            CompoundNBT t = new CompoundNBT();
            t.func_186854_a("id", e.id);
            t.func_74778_a("name", e.name);
            t.func_74778_a("dim", e.dim);
            t.func_74768_a("x", e.pos.func_177958_n());
            t.func_74768_a("y", e.pos.func_177956_o());
            t.func_74768_a("z", e.pos.func_177952_p());
            t.func_186854_a("owner", e.owner);
            t.func_74778_a("ownerName", e.ownerName);
            t.func_74772_a("img", e.imageTime);
            list.add(t);
        }
        tag.func_218657_a("portals", list);
        ListNBT al = new ListNBT();
        // Aliases are only ever added, never removed, so every merged id stays resolvable after a
        // restart.
        for (Map.Entry<UUID, UUID> alias : aliases.entrySet()) {
            CompoundNBT t = new CompoundNBT();
            t.func_186854_a("from", alias.getKey());
            t.func_186854_a("to", alias.getValue());
            al.add(t);
        }
        tag.func_218657_a("aliases", al);
        return tag;
    }

    /**
     * Fuse entries that ended up on the same block position: the first one wins; the rest
     * alias into it and their sidecar images are deleted on the next {@link #get}.
     */
    private void mergeDuplicates() {
        Map<String, Entry> seen = new HashMap<>();
        // The loop walks a copy because entries are removed inside it.
        List<Entry> all = new ArrayList<>(entries.values());
        boolean changed = false;
        for (Entry e : all) {
            // Same dimension plus same packed position gives the same key. For example, with two
            // overworld entries at 0,64,0, the later one becomes an alias of the earlier one.
            String key = e.dim + "@" + e.pos.func_218275_a();
            Entry first = seen.get(key);
            if (first == null) {
                seen.put(key, e);
                continue;
            }
            aliases.put(e.id, first.id);
            entries.remove(e.id);
            orphans.add(e.id);
            changed = true;
        }
        // The data is dirtied only when something merged, so that the merge itself gets saved.
        if (changed) func_76185_a();
    }

    // =================== operations ===================

    /**
     * Register (or re-find) the portal block at {@code pos}. {@code id} is the id stored
     * on the block (null if it has none). Re-register is idempotent: same dim+pos returns
     * the existing entry. Any OTHER entries on the same position are merged in (removed
     * ids are added to {@code removed} so the caller can clean up).
     */
    public Entry claim(@Nullable UUID id, RegistryKey<World> dim, BlockPos pos,
                       @Nullable UUID owner, String ownerName, List<UUID> removed) {
        String dimStr = dim.func_240901_a_().toString();
        List<Entry> here = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (e.dim.equals(dimStr) && e.pos.equals(pos)) here.add(e);
        }

        Entry keep = null;
        if (id != null) {
            // The block's own id wins if it is among the entries here; otherwise the first entry
            // at this position is kept.
            for (Entry e : here) if (e.id.equals(id)) keep = e;
        }
        if (keep == null && !here.isEmpty()) keep = here.get(0);

        if (keep == null) {
            // No entry at this position: reuse the block's id (keeping its name, owner and
            // image if that id is still registered elsewhere) or mint a new one. An id that was
            // merged away still resolves to its survivor, so it is not reused.
            UUID use = id != null && !aliases.containsKey(id) ? id : UUID.randomUUID();
            // An id registered at another position is replaced under the same key by an entry
            // here. It moves but keeps its place in the list.
            Entry existing = entries.get(use);
            if (existing != null) {
                keep = new Entry(use, existing.name, dimStr, pos.func_185334_h(), existing.owner, existing.ownerName);
                keep.imageTime = existing.imageTime;
            } else {
                // The owner arguments are used only for a freshly minted entry.
                counter++;
                keep = new Entry(use, "Teleportal " + counter, dimStr, pos.func_185334_h(),
                        owner == null ? new UUID(0, 0) : owner, ownerName == null ? "" : ownerName);
            }
            entries.put(use, keep);
            version++;
            func_76185_a();
        }
        for (Entry e : here) {
            if (e == keep) continue;
            // Unlike mergeDuplicates, images are not queued for deletion here; the caller gets the
            // ids through removed.
            aliases.put(e.id, keep.id);
            entries.remove(e.id);
            removed.add(e.id);
            version++;
            func_76185_a();
        }
        return keep;
    }

    @Nullable
    public Entry get(@Nullable UUID id) { return id == null ? null : entries.get(resolve(id)); }

    public void remove(UUID id) {
        if (entries.remove(id) != null) { version++; func_76185_a(); }
    }

    /**
     * There is no version bump, so a new image does not trigger a list broadcast.
     */
    public void markImage(UUID id, long time) {
        Entry e = entries.get(id);
        if (e != null) { e.imageTime = time; func_76185_a(); }
    }

    public void rename(UUID id, String name) {
        Entry e = entries.get(id);
        // An unchanged name is skipped, so no broadcast goes out for nothing.
        if (e != null && !name.equals(e.name)) { e.name = name; version++; func_76185_a(); }
    }

    /**
     * This returns a copy, so callers may change or trim it.
     */
    public List<Entry> all() { return new ArrayList<>(entries.values()); }
}
