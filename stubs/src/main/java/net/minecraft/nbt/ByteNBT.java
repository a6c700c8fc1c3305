// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteNBT implements INBT {
    final byte value;

    public ByteNBT(byte value) { this.value = value; }

    @Override public byte getId() { return 1; }

    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }

    @Override public String toString() { return String.valueOf(value); }
}
