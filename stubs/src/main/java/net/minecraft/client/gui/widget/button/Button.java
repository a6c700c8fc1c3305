// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.gui.widget.button;

import net.minecraft.client.gui.widget.Widget;
import net.minecraft.util.text.ITextComponent;

public class Button extends Widget {
    @FunctionalInterface
    public interface IPressable {
        void onPress(Button button);
    }

    private final IPressable onPress;

    public Button(int x, int y, int width, int height, ITextComponent message, IPressable onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override protected void onClick(double mx, double my) { onPress.onPress(this); }

    /** keyPressed: Enter, keypad Enter or Space presses a focused, active button. */
    @Override public boolean func_231046_a_(int key, int scanCode, int modifiers) {
        if (field_230693_o_ && visible && (key == 257 || key == 32 || key == 335)) {
            onPress.onPress(this);
            return true;
        }
        return false;
    }
}
