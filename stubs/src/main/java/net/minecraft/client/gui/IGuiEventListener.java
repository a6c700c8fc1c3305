// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.gui;

/** Input handler; everything defaults to "not handled". */
public interface IGuiEventListener {
    /** mouseClicked */
    default boolean func_231044_a_(double x, double y, int button) { return false; }

    /** mouseDragged */
    default boolean func_231045_a_(double x, double y, int button, double dx, double dy) { return false; }

    /** mouseReleased */
    default boolean func_231048_c_(double x, double y, int button) { return false; }

    /** mouseScrolled (delta > 0 = up) */
    default boolean func_231043_a_(double x, double y, double delta) { return false; }

    /** keyPressed */
    default boolean func_231046_a_(int key, int scanCode, int modifiers) { return false; }

    /** charTyped */
    default boolean func_231042_a_(char c, int modifiers) { return false; }

    /** Host: takes (true) or gives up (false) keyboard focus; returns whether it now has it. */
    default boolean changeFocus(boolean focus) { return false; }

    /** Host */
    default boolean isMouseOver(double x, double y) { return false; }
}
