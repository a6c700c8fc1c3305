// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util.text;

import net.minecraft.util.IReorderingProcessor;

public interface ITextComponent {
    /** The text as a render-ready sequence. */
    IReorderingProcessor func_241878_f();

    /** Plain text. */
    String getString();
}
