// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ListNBT implements INBT {
    private final List<INBT> items = new ArrayList<>();
    private byte type;

    public int size() { return items.size(); }

    /** Every element must have the type of the first, as in the game. */
    public boolean add(INBT tag) {
        if (type == 0) type = tag.getId();
        else if (type != tag.getId()) return false;
        return items.add(tag);
    }

    public byte getTagType() { return type; }

    public CompoundNBT func_150305_b(int i) {
        if (i >= 0 && i < items.size() && items.get(i) instanceof CompoundNBT) return (CompoundNBT) items.get(i);
        return new CompoundNBT();
    }

    @Override public byte getId() { return 9; }

    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(type);
        out.writeInt(items.size());
        for (INBT t : items) t.write(out);
    }

    static ListNBT readList(DataInput in) throws IOException {
        ListNBT l = new ListNBT();
        byte type = in.readByte();
        int n = in.readInt();
        for (int i = 0; i < n; i++) l.add(INBT.read(type, in));
        return l;
    }

    @Override public String toString() { return items.toString(); }
}
