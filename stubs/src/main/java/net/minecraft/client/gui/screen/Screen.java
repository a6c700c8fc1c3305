// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.gui.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import host.GuiCanvas;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.ITextComponent;

/**
 * A GUI screen. The host opens it with {@link #init(Minecraft, int, int)} (Minecraft's
 * displayGuiScreen does that), then calls render, tick and the input methods.
 */
public abstract class Screen extends AbstractGui implements IGuiEventListener {
    protected final ITextComponent title;
    /** minecraft */
    protected Minecraft field_230706_i_;
    /** width */
    public int field_230708_k_;
    /** height */
    public int field_230709_l_;
    /** font */
    protected FontRenderer field_230712_o_;
    protected final List<Widget> buttons = new ArrayList<>();
    protected final List<IGuiEventListener> children = new ArrayList<>();
    private IGuiEventListener focused;
    private boolean dragging;

    protected Screen(ITextComponent title) { this.title = title; }

    /** Host: sets minecraft, font and size, clears widgets and focus, then calls func_231160_c_(). */
    public void init(Minecraft mc, int width, int height) {
        field_230706_i_ = mc;
        field_230712_o_ = mc.field_71466_p;
        field_230708_k_ = width;
        field_230709_l_ = height;
        buttons.clear();
        children.clear();
        focused = null;
        dragging = false;
        func_231160_c_();
    }

    /** init: builds widgets. */
    protected void func_231160_c_() {}

    /** tick */
    public void func_231023_e_() {}

    /** render: draws the added widgets. */
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float partialTicks) {
        for (Widget w : buttons) w.func_230430_a_(ms, mouseX, mouseY, partialTicks);
    }

    /** renderBackground: darkens the canvas with a vertical gradient (0xC0101010 to 0xD0101010). */
    public void func_230446_a_(MatrixStack ms) {
        GuiCanvas c = GuiCanvas.current();
        int h = Math.max(1, field_230709_l_);
        for (int y = 0; y < h; y++) {
            int a = 0xC0 + (0xD0 - 0xC0) * y / h;
            c.fill(0, y, field_230708_k_, y + 1, a << 24 | 0x101010);
        }
    }

    /** addButton: adds to buttons and children. */
    protected <T extends Widget> T func_230480_a_(T widget) {
        buttons.add(widget);
        children.add(widget);
        return widget;
    }

    /** setFocusedDefault: gives that child the initial keyboard focus. */
    public void func_212928_a(IGuiEventListener listener) {
        setFocused(listener);
        if (listener != null) listener.changeFocus(true);
    }

    /** Host */
    public void setFocused(IGuiEventListener listener) { focused = listener; }

    /**
     * mouseClicked: text fields not under the mouse lose focus; the first child that takes the
     * click becomes the focused listener (a text field then has focus).
     */
    @Override public boolean func_231044_a_(double x, double y, int button) {
        for (IGuiEventListener l : children) {
            if (l instanceof TextFieldWidget && !((TextFieldWidget) l).contains(x, y)) ((TextFieldWidget) l).setFocused(false);
        }
        for (IGuiEventListener l : new ArrayList<>(children)) {
            if (l.func_231044_a_(x, y, button)) {
                setFocused(l);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    /** mouseDragged: to the focused listener while dragging with the left button. */
    @Override public boolean func_231045_a_(double x, double y, int button, double dx, double dy) {
        return focused != null && dragging && button == 0 && focused.func_231045_a_(x, y, button, dx, dy);
    }

    /** mouseReleased: ends dragging; passed to the child under the mouse. */
    @Override public boolean func_231048_c_(double x, double y, int button) {
        dragging = false;
        IGuiEventListener l = under(x, y);
        return l != null && l.func_231048_c_(x, y, button);
    }

    /** mouseScrolled: passed to the child under the mouse. */
    @Override public boolean func_231043_a_(double x, double y, double delta) {
        IGuiEventListener l = under(x, y);
        return l != null && l.func_231043_a_(x, y, delta);
    }

    private IGuiEventListener under(double x, double y) {
        for (IGuiEventListener l : children) if (l.isMouseOver(x, y)) return l;
        return null;
    }

    /** keyPressed: Escape (256) closes, Tab (258, Shift = back) moves focus, other keys go to the focused child. */
    @Override public boolean func_231046_a_(int key, int scanCode, int modifiers) {
        if (key == 256) {
            func_231175_as__();
            return true;
        }
        if (key == 258) {
            cycleFocus((modifiers & 1) == 0);
            return true;
        }
        return focused != null && focused.func_231046_a_(key, scanCode, modifiers);
    }

    private void cycleFocus(boolean forward) {
        List<IGuiEventListener> list = children;
        if (list.isEmpty()) return;
        int start = focused == null ? (forward ? -1 : list.size()) : list.indexOf(focused);
        if (focused != null) focused.changeFocus(false);
        for (int i = 1; i <= list.size(); i++) {
            int idx = Math.floorMod(start + (forward ? i : -i), list.size());
            IGuiEventListener l = list.get(idx);
            if (l.changeFocus(true)) {
                setFocused(l);
                return;
            }
        }
        setFocused(null);
    }

    /** charTyped: to the focused child. */
    @Override public boolean func_231042_a_(char c, int modifiers) {
        return focused != null && focused.func_231042_a_(c, modifiers);
    }

    /** onClose: called when the screen is removed or replaced. */
    public void func_231164_f_() {}

    /** closeScreen: minecraft.displayGuiScreen(null). */
    public void func_231175_as__() { field_230706_i_.func_147108_a(null); }

    /** isPauseScreen */
    public boolean func_231177_au__() { return true; }

    /** Host: widgets added with addButton, in order. */
    public List<Widget> widgets() { return new ArrayList<>(buttons); }

    /** Host: one line per widget (Widget.describe()), in order. */
    public List<String> describeWidgets() {
        List<String> out = new ArrayList<>();
        for (Widget w : buttons) out.add(w.describe());
        return out;
    }

    /** Host: the first widget whose label is exactly {@code label}, or null. */
    public Widget widget(String label) {
        for (Widget w : buttons) if (w.getMessage() != null && w.getMessage().getString().equals(label)) return w;
        return null;
    }

    /** Host: the first Button whose label is exactly {@code label}, or null. */
    public Button button(String label) {
        Widget w = widget(label);
        return w instanceof Button ? (Button) w : null;
    }

    /** Host: text fields, in order. */
    public List<TextFieldWidget> textFields() {
        List<TextFieldWidget> out = new ArrayList<>();
        for (Widget w : buttons) if (w instanceof TextFieldWidget) out.add((TextFieldWidget) w);
        return out;
    }
}
