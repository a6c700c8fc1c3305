// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.network;

/** The connection; the single-player stand-in passes null where the game passes its connection. */
public class NetworkManager {
}
