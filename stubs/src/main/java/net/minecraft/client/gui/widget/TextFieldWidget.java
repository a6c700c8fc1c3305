// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.gui.widget;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.ITextComponent;

/**
 * One-line text box. Typing only while focused and editable; each edit must pass the validator and
 * fit the maximum length (default 32); every change fires the responder.
 */
public class TextFieldWidget extends Widget {
    private final FontRenderer font;
    private String text = "";
    private int maxLength = 32;
    private int cursor;
    private int ticks;
    private boolean editable = true;
    private String suggestion;
    private Predicate<String> validator = s -> true;
    private Consumer<String> responder;

    public TextFieldWidget(FontRenderer font, int x, int y, int width, int height, ITextComponent message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxStringLength: trims the current text if longer. */
    public void func_146203_f(int max) {
        maxLength = max;
        if (text.length() > max) {
            text = text.substring(0, max);
            cursor = Math.min(cursor, text.length());
            changed();
        }
    }

    /** setText: only if the validator accepts it (cut to the max length); cursor to the end. */
    public void func_146180_a(String s) {
        if (s == null || !validator.test(s)) return;
        text = s.length() > maxLength ? s.substring(0, maxLength) : s;
        cursor = text.length();
        changed();
    }

    /** getText */
    public String func_146179_b() { return text; }

    /** setEnabled (editable) */
    public void func_146184_c(boolean enabled) { editable = enabled; }

    /** setSuggestion: grey hint after the text; null = none. */
    public void func_195612_c(String s) { suggestion = s; }

    /** setValidator */
    public void func_200675_a(Predicate<String> v) { validator = v; }

    /** setResponder */
    public void func_212954_a(Consumer<String> r) { responder = r; }

    /** tick: cursor blink counter. */
    public void func_146178_a() { ticks++; }

    /** Host: one line with the text, suggestion, cursor and state. */
    @Override public String describe() {
        return super.describe().replaceFirst("^textfieldwidget", "text field") + " text=\"" + text + "\" cursor=" + cursor
                + (suggestion == null || suggestion.isEmpty() ? "" : " suggestion=\"" + suggestion + "\"")
                + (editable ? "" : " not-editable");
    }

    /** Host */
    public int cursor() { return cursor; }

    /** Host: the current suggestion, or null. */
    public String suggestion() { return suggestion; }

    /** Host */
    public int maxLength() { return maxLength; }

    private void changed() {
        if (responder != null) responder.accept(text);
    }

    private boolean canWrite() { return visible && focused && editable; }

    /** Replaces text if the result passes the validator and length limit. */
    private boolean edit(String next, int nextCursor) {
        if (next.length() > maxLength || !validator.test(next)) return false;
        text = next;
        cursor = nextCursor;
        changed();
        return true;
    }

    /** mouseClicked: a click inside an active field focuses it, a click elsewhere unfocuses it; true if taken. */
    @Override public boolean func_231044_a_(double mx, double my, int button) {
        if (!visible) return false;
        boolean inside = field_230693_o_ && contains(mx, my);
        focused = inside;
        if (inside && button == 0) {
            int c = (int) ((mx - x - 4) / font.func_78256_a("a"));
            cursor = Math.max(0, Math.min(text.length(), c));
        }
        return inside;
    }

    @Override public boolean changeFocus(boolean focus) {
        focused = focus && visible && field_230693_o_ && editable;
        return focused;
    }

    /** charTyped: inserts at the cursor; section sign and control characters are dropped. */
    @Override public boolean func_231042_a_(char c, int modifiers) {
        if (!canWrite()) return false;
        if (c == '\u00a7' || c < ' ' || c == 127) return false;
        edit(text.substring(0, cursor) + c + text.substring(cursor), cursor + 1);
        return true;
    }

    /** keyPressed: Backspace, Delete, Left, Right, Home, End. */
    @Override public boolean func_231046_a_(int key, int scanCode, int modifiers) {
        if (!canWrite()) return false;
        switch (key) {
            case 259: // backspace
                if (cursor > 0) edit(text.substring(0, cursor - 1) + text.substring(cursor), cursor - 1);
                return true;
            case 261: // delete
                if (cursor < text.length()) edit(text.substring(0, cursor) + text.substring(cursor + 1), cursor);
                return true;
            case 263: // left
                cursor = Math.max(0, cursor - 1);
                return true;
            case 262: // right
                cursor = Math.min(text.length(), cursor + 1);
                return true;
            case 268: // home
                cursor = 0;
                return true;
            case 269: // end
                cursor = text.length();
                return true;
            default:
                return false;
        }
    }

    /** render: grey border (white when focused), black box, text, suggestion and blinking cursor. */
    @Override public void func_230430_a_(MatrixStack ms, int mx, int my, float partialTicks) {
        if (!visible) return;
        func_238467_a_(ms, x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        func_238467_a_(ms, x, y, x + width, y + height, 0xFF000000);
        int colour = editable ? 0xFFE0E0E0 : 0xFF707070;
        int inner = width - 8;
        // show the part that ends at the cursor when the text is wider than the box
        int start = 0;
        while (font.func_78256_a(text.substring(start, cursor)) > inner) start++;
        String shown = font.func_238412_a_(text.substring(start), inner);
        int tx = x + 4, ty = y + (height - 8) / 2;
        int end = font.func_238421_b_(ms, shown, tx, ty, colour);
        if (suggestion != null && !suggestion.isEmpty() && cursor == text.length()) {
            font.func_238421_b_(ms, font.func_238412_a_(suggestion, Math.max(0, x + width - 4 - end)), end, ty, 0xFF808080);
        }
        if (focused && ticks / 6 % 2 == 0) {
            int cx = tx + font.func_78256_a(text.substring(start, cursor));
            if (cursor < text.length()) func_238467_a_(ms, cx, ty - 1, cx + 1, ty + 9, 0xFFD0D0D0);
            else func_238467_a_(ms, cx, ty + 7, cx + 5, ty + 8, colour);
        }
    }
}
