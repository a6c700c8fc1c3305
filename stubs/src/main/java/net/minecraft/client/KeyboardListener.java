// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client;

public class KeyboardListener {
    private boolean repeatEvents;

    /** enableRepeatEvents */
    public void func_197967_a(boolean repeat) { this.repeatEvents = repeat; }

    /** Host */
    public boolean repeatEvents() { return repeatEvents; }
}
