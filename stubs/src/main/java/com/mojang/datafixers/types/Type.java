// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package com.mojang.datafixers.types;

/** Data-fixer type; the mod passes null. */
public abstract class Type<A> {
}
