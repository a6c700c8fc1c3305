// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class StringNBT implements INBT {
    final String value;

    public StringNBT(String value) { this.value = value; }

    @Override public byte getId() { return 8; }

    @Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }

    @Override public String toString() { return '"' + value + '"'; }
}
