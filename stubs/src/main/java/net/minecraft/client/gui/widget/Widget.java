// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.util.text.ITextComponent;

/** A rectangle on screen with a label; drawn as a grey button box. */
public abstract class Widget extends AbstractGui implements IGuiEventListener {
    public int x, y, width, height;
    protected ITextComponent message;
    /** active: false = no clicks or Tab focus; drawn greyed */
    public boolean field_230693_o_ = true;
    public boolean visible = true;
    protected boolean focused;

    public Widget(int x, int y, int width, int height, ITextComponent message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    /** setMessage */
    public void func_238482_a_(ITextComponent message) { this.message = message; }

    /** Host: the label. */
    public ITextComponent getMessage() { return message; }

    /** isFocused */
    public boolean func_230999_j_() { return focused; }

    /** Host */
    public void setFocused(boolean focused) { this.focused = focused; }

    /** Host: one line, e.g. {@code button "Close" at 134,222 116x20 inactive}. */
    public String describe() {
        String kind = getClass().getSimpleName().toLowerCase(java.util.Locale.ROOT);
        return kind + " \"" + (message == null ? "" : message.getString()) + "\" at " + x + "," + y + " " + width + "x" + height
                + (field_230693_o_ ? "" : " inactive") + (visible ? "" : " hidden") + (focused ? " focused" : "");
    }

    /** Host: inside the rectangle. */
    public boolean contains(double mx, double my) {
        return mx >= x && my >= y && mx < x + width && my < y + height;
    }

    @Override public boolean isMouseOver(double mx, double my) { return field_230693_o_ && visible && contains(mx, my); }

    @Override public boolean changeFocus(boolean focus) {
        focused = focus && field_230693_o_ && visible;
        return focused;
    }

    /** mouseClicked: a left click inside an active, visible widget calls onClick. */
    @Override public boolean func_231044_a_(double mx, double my, int button) {
        if (field_230693_o_ && visible && button == 0 && contains(mx, my)) {
            onClick(mx, my);
            return true;
        }
        return false;
    }

    /** Host: a left click landed on it. */
    protected void onClick(double mx, double my) {}

    protected static FontRenderer font() { return Minecraft.func_71410_x().field_71466_p; }

    /** render */
    public void func_230430_a_(MatrixStack ms, int mx, int my, float partialTicks) {
        if (!visible) return;
        boolean hovered = contains(mx, my);
        int border = focused ? 0xFFFFFFFF : 0xFF000000;
        int face = !field_230693_o_ ? 0xFF2E2E2E : hovered ? 0xFF7F86B0 : 0xFF6F6F6F;
        func_238467_a_(ms, x, y, x + width, y + height, border);
        func_238467_a_(ms, x + 1, y + 1, x + width - 1, y + height - 1, face);
        int colour = !field_230693_o_ ? 0xFFA0A0A0 : hovered ? 0xFFFFFFA0 : 0xFFFFFFFF;
        func_238471_a_(ms, font(), message == null ? "" : message.getString(), x + width / 2, y + (height - 8) / 2, colour);
    }
}
