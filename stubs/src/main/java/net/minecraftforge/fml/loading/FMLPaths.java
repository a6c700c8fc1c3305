// Stand-in of Forge 36 (Minecraft 1.16.5) for running the Teleportals mod here; not the real thing.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Paths.get(".");

    /** Host: set by the loader from the command line. */
    public static void setGameDir(Path dir) { gameDir = dir; }

    public Path get() { return this == GAMEDIR ? gameDir : gameDir.resolve("config"); }
}
