// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util;

/** Render-ready text; here it just holds the plain string. */
public interface IReorderingProcessor {
    /** Host: the text. */
    String text();
}
