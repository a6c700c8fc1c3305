// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class IntNBT implements INBT {
    final int value;

    public IntNBT(int value) { this.value = value; }

    @Override public byte getId() { return 3; }

    @Override public void write(DataOutput out) throws IOException { out.writeInt(value); }

    @Override public String toString() { return String.valueOf(value); }
}
