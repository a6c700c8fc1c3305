// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util.text;

import net.minecraft.util.IReorderingProcessor;

public class StringTextComponent implements ITextComponent {
    private final String text;

    public StringTextComponent(String text) { this.text = text == null ? "" : text; }

    @Override public IReorderingProcessor func_241878_f() { return () -> text; }

    @Override public String getString() { return text; }

    @Override public String toString() { return text; }
}
