// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A tag: 3 int, 4 long, 8 string, 9 list, 10 compound, 11 int array. */
public interface INBT {
    byte getId();

    void write(DataOutput out) throws IOException;

    static INBT read(byte id, DataInput in) throws IOException {
        switch (id) {
            case 3: return new IntNBT(in.readInt());
            case 4: return new LongNBT(in.readLong());
            case 8: return new StringNBT(in.readUTF());
            case 9: return ListNBT.readList(in);
            case 10: return CompoundNBT.readCompound(in);
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayNBT(a);
            }
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
