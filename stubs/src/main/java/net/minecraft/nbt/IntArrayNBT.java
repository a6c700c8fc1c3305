// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class IntArrayNBT implements INBT {
    final int[] value;

    public IntArrayNBT(int[] value) { this.value = value; }

    @Override public byte getId() { return 11; }

    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }

    @Override public String toString() { return Arrays.toString(value); }
}
