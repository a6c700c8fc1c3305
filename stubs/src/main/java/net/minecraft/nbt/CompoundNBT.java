// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.nbt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps tags in insertion order, where the game's compound uses an unordered hash map, and writes
 * each tag as id, name and body, ending with a zero byte.
 */
public final class CompoundNBT implements INBT {
    private final Map<String, INBT> tags = new LinkedHashMap<>();

    public void func_74768_a(String key, int v) { tags.put(key, new IntNBT(v)); }

    public void func_74772_a(String key, long v) { tags.put(key, new LongNBT(v)); }

    public void func_74778_a(String key, String v) { tags.put(key, new StringNBT(v)); }

    public void func_186854_a(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new IntArrayNBT(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public INBT func_218657_a(String key, INBT tag) { return tags.put(key, tag); }

    public int func_74762_e(String key) {
        INBT t = tags.get(key);
        if (t instanceof IntNBT) return ((IntNBT) t).value;
        if (t instanceof LongNBT) return (int) ((LongNBT) t).value;
        return 0;
    }

    public long func_74763_f(String key) {
        INBT t = tags.get(key);
        if (t instanceof LongNBT) return ((LongNBT) t).value;
        if (t instanceof IntNBT) return ((IntNBT) t).value;
        return 0;
    }

    public String func_74779_i(String key) {
        INBT t = tags.get(key);
        return t instanceof StringNBT ? ((StringNBT) t).value : "";
    }

    public boolean func_186855_b(String key) {
        INBT t = tags.get(key);
        return t instanceof IntArrayNBT && ((IntArrayNBT) t).value.length == 4;
    }

    public UUID func_186857_a(String key) {
        if (!func_186855_b(key)) throw new IllegalArgumentException("Expected UUID-Tag to be of type 11, but found " + tags.get(key));
        int[] a = ((IntArrayNBT) tags.get(key)).value;
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    public ListNBT func_150295_c(String key, int type) {
        INBT t = tags.get(key);
        if (t instanceof ListNBT && (((ListNBT) t).getTagType() == type || ((ListNBT) t).size() == 0)) return (ListNBT) t;
        return new ListNBT();
    }

    public CompoundNBT getCompound(String key) {
        INBT t = tags.get(key);
        return t instanceof CompoundNBT ? (CompoundNBT) t : new CompoundNBT();
    }

    public boolean contains(String key) { return tags.containsKey(key); }

    @Override public byte getId() { return 10; }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, INBT> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    static CompoundNBT readCompound(DataInput in) throws IOException {
        CompoundNBT c = new CompoundNBT();
        // Reading keeps no size or depth count, while the game's reader takes a size tracker that
        // throws on oversized input.
        for (byte id = in.readByte(); id != 0; id = in.readByte()) {
            String key = in.readUTF();
            c.tags.put(key, INBT.read(id, in));
        }
        return c;
    }

    /** Host: the tag as bytes and back (files on disk, and a copy as if sent over the wire). */
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            write(new DataOutputStream(b));
            return b.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static CompoundNBT fromBytes(byte[] data) throws IOException {
        return readCompound(new DataInputStream(new ByteArrayInputStream(data)));
    }

    public CompoundNBT copy() {
        try {
            return fromBytes(toBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Prints the map's own key=value form, not the game's SNBT text with key:value pairs.
     */
    @Override public String toString() { return tags.toString(); }
}
