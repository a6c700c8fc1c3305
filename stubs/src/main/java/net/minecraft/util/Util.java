// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util;

public final class Util {
    private Util() {}

    public static long func_211177_b() { return System.nanoTime() / 1_000_000L; }
}
