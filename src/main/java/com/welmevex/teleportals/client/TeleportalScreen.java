/*
 * Shows a screen listing the other portal entries from an OpenScreenPacket, where the player can
 * filter, sort, scroll and pick one. A pick is sent to the server as a SelectPacket, and then the
 * screen closes. The panel origin left/top is set once in func_231160_c_, and every draw and
 * hit-test helper derives its coordinates from it, so the list drawn and the list clicked stay in
 * step. refilter rebuilds the shown view whenever the search text or sort mode changes, and scroll
 * is re-clamped after it. A side panel previews the configured portal shape, and both the panel
 * frame and the preview are animated textured rims drawn by drawRim and tinted with the current
 * destination's colour.
 */
package com.welmevex.teleportals.client;

import com.welmevex.teleportals.ClientConfig;
import com.welmevex.teleportals.Network;
import com.welmevex.teleportals.OpenScreenPacket;
import com.welmevex.teleportals.PortalNetwork;
import com.welmevex.teleportals.RenamePacket;
import com.welmevex.teleportals.SelectPacket;
import com.welmevex.teleportals.Teleportals;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.text.StringTextComponent;

/** Pick which Teleportal this one connects to. */
public class TeleportalScreen extends Screen {
    /**
     * Panel size in pixels; the list column (LIST_W) and the shape column (SIDE_W) split the width
     * exactly, 260 + 140 = 400.
     */
    private static final int W = 400;
    private static final int H = 270;
    private static final int LIST_W = 260;
    private static final int SIDE_W = 140;
    /**
     * Height of one list row and the number of rows visible at once, so the list box is 8 * 17 =
     * 136 px tall.
     */
    private static final int ROW = 17;
    private static final int ROWS = 8;
    /**
     * Minimum left margin, which keeps the outermost glow ring (grown 22 px in drawGlowFrame) on
     * screen when the window is narrower than W.
     */
    private static final int GLOW_PAD = 22;

    /**
     * The packet the screen opened with is never replaced, so the entries, current destination and
     * rename permission are those from open time.
     */
    private final OpenScreenPacket data;
    /**
     * Filtered, sorted view of data.list(); drawing, clicks and Enter all index into it, and
     * refilter rebuilds it in place.
     */
    private final List<PortalNetwork.Entry> shown = new ArrayList<>();
    private TextFieldWidget search;
    private TextFieldWidget rename;
    private Button sortButton;
    private int sort = 0; // 0 = nearest, 1 = name
    /**
     * Index in shown of the first visible row, kept within 0..max(0, shown.size() - ROWS) by
     * clampScroll.
     */
    private int scroll = 0;
    /**
     * Set by a press on the scrollbar track and cleared on any release; while it is set, drags
     * move the thumb.
     */
    private boolean dragging;
    /**
     * Top-left corner of the panel, set in func_231160_c_ and read by every layout helper.
     */
    private int left;
    private int top;
    /**
     * Seeds the rename box when the widgets are built; doRename overwrites it with the last name
     * sent, so a rebuild shows that name instead of the packet's.
     */
    private String selfName;

    private static final ResourceLocation SWIRL =
            new ResourceLocation("teleportals", "textures/effect/swirl.png");
    /**
     * Pixels per shape unit when shapeRings maps PortalShape points to the screen.
     */
    private static final float PREVIEW_SCALE = 60.0f;

    public TeleportalScreen(OpenScreenPacket data) {
        super(new StringTextComponent("Teleportals"));
        this.data = data;
        this.selfName = data.selfName();
    }

    /**
     * The list starts 48 px below the panel top and is 28 px narrower than its column, which
     * leaves room for the scrollbar track at trackX, 16 px in from the column's right edge.
     */
    private int listX() { return left + 10; }
    private int listY() { return top + 48; }
    private int listW() { return LIST_W - 28; }
    private int trackX() { return left + LIST_W - 16; }

    /**
     * Builds the layout and widgets and ends with refilter, so shown is filled before the first
     * draw. The search and rename fields are reassigned on every call, and the widget callbacks
     * read them through this screen.
     */
    @Override
    protected void func_231160_c_() {
        // Let held keys repeat in the text fields.
        field_230706_i_.field_195559_v.func_197967_a(true);

        // The panel is centred but never closer than GLOW_PAD to the left edge. Example: a 380 px
        // window gives (380 - 400) / 2 = -10, so left becomes 22.
        left = Math.max(GLOW_PAD, (field_230708_k_ - W) / 2);
        top = (field_230709_l_ - H) / 2;
        // x of the shape column, just right of the list column.
        int col = left + LIST_W;

        // Shape panel: step through the portal shapes.
        func_230480_a_(new Button(col + 10, top + 196, 54, 20,
                new StringTextComponent("<"), b -> stepShape(-1)));
        // Placed 64 px in from the column's right edge so both 54 px arrow buttons keep 10 px
        // margins.
        func_230480_a_(new Button(col + SIDE_W - 64, top + 196, 54, 20,
                new StringTextComponent(">"), b -> stepShape(1)));

        // Toggle between showing the effect and the captured pictures.
        func_230480_a_(new Button(col + 10, top + 246, 120, 20,
                new StringTextComponent(effectLabel()), b -> {
                    // The flag is flipped and saved before the label is rebuilt from it, so the
                    // button text always reflects the stored value.
                    ClientConfig.PORTAL_EFFECT.set(
                            !ClientConfig.PORTAL_EFFECT.get());
                    ClientConfig.SPEC.save();
                    b.func_238482_a_(new StringTextComponent(effectLabel()));
                }));

        // Search box - live, matches any part of the name, owner or dimension.
        search = new TextFieldWidget(field_230712_o_, left + 10, top + 26,
                170, 16, new StringTextComponent("Search"));
        search.func_195612_c("Search teleportals...");
        search.func_146203_f(32);
        // Runs on every text change: it passes the hint string back while the box is empty and an
        // empty string otherwise, then refilters, so the list follows each keystroke.
        search.func_212954_a(s -> {
            search.func_195612_c(s.isEmpty() ? "Search teleportals..." : "");
            refilter();
        });
        func_230480_a_(search);
        func_212928_a(search);

        // Sort toggle.
        sortButton = new Button(left + 184, top + 24, 66, 18,
                new StringTextComponent(sortLabel()), b -> {
                    // Cycles 0 -> 1 -> 0; the label is updated before refilter re-sorts shown.
                    sort = (sort + 1) % 2;
                    b.func_238482_a_(new StringTextComponent(sortLabel()));
                    refilter();
                });
        func_230480_a_(sortButton);

        // Rename box and button at the foot of the list.
        int footY = top + 200;
        rename = new TextFieldWidget(field_230712_o_, left + 10, footY, 150,
                16, new StringTextComponent("Rename"));
        rename.func_146203_f(32);
        rename.func_200675_a(s -> s.indexOf(0xA7) < 0); // keep colour codes out
        rename.func_146180_a(selfName);
        // Both the box and its button follow data.canRename(), and doRename checks the flag again,
        // so the Enter-key path cannot rename without permission either.
        rename.func_146184_c(data.canRename());
        rename.field_230693_o_ = data.canRename();
        func_230480_a_(rename);

        Button renameBtn = new Button(left + 164, footY - 2, 86, 20,
                new StringTextComponent("Rename"), b -> doRename());
        renameBtn.field_230693_o_ = data.canRename();
        func_230480_a_(renameBtn);

        // Clear destination.
        func_230480_a_(new Button(left + 10, top + 222, 120, 20,
                new StringTextComponent("Clear destination"), b -> {
                    // Clearing sends new UUID(0, 0) as the destination id; glowColour treats that
                    // same value like null.
                    Network.CHANNEL.sendToServer(
                            new SelectPacket(data.pos(), new UUID(0, 0)));
                    func_231175_as__();
                }));

        func_230480_a_(new Button(left + 134, top + 222, 116, 20,
                new StringTextComponent("Close"), b -> func_231175_as__()));

        // Ask for fresh pictures, then close.
        func_230480_a_(new Button(left + 10, top + 246, 120, 20,
                new StringTextComponent("Refresh pictures"), b -> {
                    // Asks CaptureManager for new captures of this portal by id and position, then
                    // closes at once without waiting for them.
                    CaptureManager.requestNow(data.self(), data.pos());
                    func_231175_as__();
                }));

        // Toggle the portal hum.
        func_230480_a_(new Button(left + 134, top + 246, 116, 20,
                new StringTextComponent(humLabel()), b -> {
                    ClientConfig.HUM_MUTED.set(!ClientConfig.HUM_MUTED.get());
                    ClientConfig.SPEC.save();
                    b.func_238482_a_(new StringTextComponent(humLabel()));
                }));

        // Fills shown for the first draw; later runs come from the search responder and the sort
        // button.
        refilter();
    }

    /**
     * Undoes the key-repeat setting made in func_231160_c_, guarded in case field_230706_i_ is
     * null.
     */
    @Override
    public void func_231164_f_() {
        if (field_230706_i_ != null) {
            field_230706_i_.field_195559_v.func_197967_a(false);
        }
    }

    @Override
    public void func_231023_e_() {
        // Keep the cursor alive while the menu is open.
        search.func_146178_a();
        rename.func_146178_a();
    }

    /**
     * The labels read the config at call time, so they match the saved state after each toggle.
     */
    private static String humLabel() {
        return ClientConfig.HUM_MUTED.get() ? "Music: Off" : "Music: On";
    }

    private static String effectLabel() {
        return ClientConfig.PORTAL_EFFECT.get()
                ? "Showing: Effect" : "Showing: Pictures";
    }

    /** Step the portal shape by one and save it. */
    private static void stepShape(int by) {
        // floorMod wraps in both directions: with five shapes, stepping -1 from 0 gives 4, and
        // stepping +1 from 4 gives 0.
        int next = Math.floorMod(
                ClientConfig.PORTAL_SHAPE.get() + by, PortalShape.ALL.length);
        ClientConfig.PORTAL_SHAPE.set(next);
        ClientConfig.SPEC.save();
    }

    private String sortLabel() { return sort == 0 ? "Nearest" : "A to Z"; }

    /**
     * Trims the text and sends a RenamePacket only when the result is non-empty and renaming is
     * allowed; blank input is ignored without a message.
     */
    private void doRename() {
        String name = rename.func_146179_b().trim();
        if (!name.isEmpty() && data.canRename()) {
            Network.CHANNEL.sendToServer(new RenamePacket(data.pos(), name));
            selfName = name;
        }
    }

    /**
     * The three vanilla ids get fixed names. Any other id loses everything up to its first colon,
     * so "mymod:sky" becomes "sky", and an id without a colon is returned unchanged.
     */
    private static String dimLabel(String dim) {
        switch (dim) {
            case "minecraft:overworld": return "Overworld";
            case "minecraft:the_nether": return "Nether";
            case "minecraft:the_end": return "The End";
        }
        return dim.contains(":") ? dim.substring(dim.indexOf(':') + 1) : dim;
    }

    /**
     * Distance is the square root of func_70092_e measured to the block centre (+0.5 on each
     * axis). Double.MAX_VALUE is returned when either client field is null or the entry is in
     * another dimension, and the row drawing takes that value as the cue to show the dimension
     * name.
     */
    private double distance(PortalNetwork.Entry e) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            return Double.MAX_VALUE;
        }
        if (!mc.field_71441_e.func_234923_W_().func_240901_a_().toString()
                .equals(e.dim)) {
            return Double.MAX_VALUE; // other worlds sort after nearby ones
        }
        return Math.sqrt(mc.field_71439_g.func_70092_e(
                e.pos.func_177958_n() + 0.5, e.pos.func_177956_o() + 0.5,
                e.pos.func_177952_p() + 0.5));
    }

    /**
     * Drops this portal's own entry, keeps entries whose name, owner name or dimension label
     * contains the lower-cased, trimmed query, then sorts. In nearest mode, entries in other
     * dimensions all share MAX_VALUE, so they fall after local ones in A to Z order.
     */
    private void refilter() {
        // With no search field yet the query is empty, and an empty query keeps every entry.
        String q = search == null ? "" : search.func_146179_b()
                .toLowerCase(Locale.ROOT).trim();
        shown.clear();
        for (PortalNetwork.Entry e : data.list()) {
            if (e.id.equals(data.self())) {
                continue; // yourself is not a destination of yourself
            }
            if (!q.isEmpty()
                    && !e.name.toLowerCase(Locale.ROOT).contains(q)
                    && !e.ownerName.toLowerCase(Locale.ROOT).contains(q)
                    && !dimLabel(e.dim).toLowerCase(Locale.ROOT).contains(q)) {
                continue;
            }
            shown.add(e);
        }
        Comparator<PortalNetwork.Entry> byName = Comparator.comparing(
                e -> e.name.toLowerCase(Locale.ROOT));
        if (sort == 0) {
            shown.sort(Comparator.comparingDouble(this::distance)
                    .thenComparing(byName));
        } else {
            shown.sort(byName);
        }
        clampScroll();
    }

    /**
     * Example: 20 entries allow scroll 0..12; if filtering then leaves 5, any scroll becomes 0.
     */
    private void clampScroll() {
        scroll = Math.max(0, Math.min(scroll,
                Math.max(0, shown.size() - ROWS)));
    }

    /**
     * Sends the chosen entry's id together with this portal's position and closes without waiting
     * for a reply.
     */
    private void choose(PortalNetwork.Entry e) {
        Teleportals.LOGGER.info("Teleportals: you picked {}", e.name);
        Network.CHANNEL.sendToServer(
                new SelectPacket(data.pos(), e.id));
        func_231175_as__();
    }

    /**
     * Draws back to front: panel and title, glow frame, rows, empty message, scrollbar, count,
     * rename notice and shape panel. super runs last, so the widgets land on top.
     */
    @Override
    public void func_230430_a_(MatrixStack g, int mx, int my, float pt) {
        func_230446_a_(g);
        // Panel background, title bar and divider.
        func_238467_a_(g, left, top, left + W, top + H, 0xF0364A3A);
        func_238467_a_(g, left, top, left + W, top + 20, 0xFF4A644E);
        func_238467_a_(g, left, top + 20, left + W, top + 21, 0xFF5E7C62);
        func_238471_a_(g, field_230712_o_, "Teleportals", left + LIST_W / 2,
                top + 6, 0xFFF6EEE6);

        // The living surround - the whole panel glows with the destination colour.
        drawGlowFrame(g);

        // The list.
        int lx = listX();
        int ly = listY();
        int lw = listW();
        func_238467_a_(g, lx - 1, ly - 1, lx + lw + 1,
                ly + ROWS * ROW + 1, 0xFF6C8C70);
        func_238467_a_(g, lx, ly, lx + lw, ly + ROWS * ROW, 0xFF202D23);
        for (int i = 0; i < ROWS; i++) {
            // Rows are drawn from scroll onward only while entries remain, so a short list leaves
            // the rest of the box empty.
            int idx = scroll + i;
            if (idx >= shown.size()) {
                break;
            }
            PortalNetwork.Entry e = shown.get(idx);
            int y = ly + i * ROW;
            boolean hover = mx >= lx && mx < lx + lw && my >= y && my < y
                    + ROW;
            // The current destination's highlight beats hover, and hover beats the faint stripe.
            // Striping uses idx rather than i, so the stripes move with the entries while
            // scrolling.
            boolean current = e.id.equals(data.current());
            if (current) {
                func_238467_a_(g, lx, y, lx + lw, y + ROW, 0x60DCEBD6);
            } else if (hover) {
                func_238467_a_(g, lx, y, lx + lw, y + ROW, 0x50FFFFFF);
            } else if ((idx & 1) == 0) {
                func_238467_a_(g, lx, y, lx + lw, y + ROW, 0x20FFFFFF);
            }
            // Destination colour swatch - same colour as the portal it suggests.
            int col = 0xFF000000 | TeleportalRenderer.colourFor(e.id);
            func_238467_a_(g, lx + 4, y + 4, lx + 13, y + 13, 0xFF000000);
            func_238467_a_(g, lx + 5, y + 5, lx + 12, y + 12, col);

            // Distance on the right, name fills the middle.
            double d = distance(e);
            // Entries without a usable distance show their dimension label; the others show metres
            // truncated toward zero, so 12.9 shows as "12 m".
            String right = d == Double.MAX_VALUE ? dimLabel(e.dim)
                    : ((int) d) + " m";
            int rw = field_230712_o_.func_78256_a(right);
            field_230712_o_.func_238421_b_(g, right, lx + lw - rw - 4, y + 5,
                    0xFFD4E2D0);
            // The width passed is what remains after the right-hand text, the swatch and padding,
            // so the name stops short of the distance.
            String name = field_230712_o_.func_238412_a_(e.name,
                    lw - rw - 34);
            field_230712_o_.func_238421_b_(g, name, lx + 18, y + 5,
                    current ? 0xFFFFFFFF : 0xFFF0F4EA);
        }
        if (shown.isEmpty()) {
            // refilter always drops this portal, so a list of size 1 or less means there are no
            // other portals at all, while a larger list means the search filtered everything out.
            String msg = data.list().size() <= 1
                    ? "No other teleportals yet. Place another one!"
                    : "No teleportals match.";
            func_238471_a_(g, field_230712_o_, msg, lx + lw / 2,
                    ly + 60, 0xFFC6D6C4);
        }
        // Scrollbar track.
        int tx = trackX();
        func_238467_a_(g, tx, ly, tx + 6, ly + ROWS * ROW, 0xFF202D23);
        // The thumb is drawn only when the list overflows. Example: 20 entries give thumb max(14,
        // 1088 / 20 = 54) = 54 and range 82, so scroll 6 of 12 places it 41 px down.
        if (shown.size() > ROWS) {
            int track = ROWS * ROW;
            int thumb = Math.max(14, track * ROWS / shown.size());
            int range = track - thumb;
            int ty = ly + (int) (range
                    * ((float) scroll / (shown.size() - ROWS)));
            func_238467_a_(g, tx, ty, tx + 6, ty + thumb,
                    dragging ? 0xFFF0FAEC : 0xFFDCE8D8);
        }
        // The total excludes this portal, hence size - 1, floored at 0.
        field_230712_o_.func_238421_b_(g, shown.size() + " of "
                        + Math.max(0, data.list().size() - 1) + " shown", lx,
                ly + ROWS * ROW + 3, 0xFFC6D6C4);

        if (!data.canRename()) {
            field_230712_o_.func_238421_b_(g,
                    "Only the owner can rename this one",
                    left + 10, top + 204, 0xFFC6D6C4);
        }

        drawShapePanel(g);
        super.func_230430_a_(g, mx, my, pt);
    }

    // --- living portal rim ------------------------------------------------------

    /** Colour of the current destination, or a default when there is none. */
    private float[] glowColour() {
        float r = 0.55f;
        float g = 0.62f;
        float b = 0.75f;
        // A null destination and the all-zero UUID both keep the default colour.
        if (data.current() != null
                && !data.current().equals(new UUID(0, 0))) {
            int rgb = TeleportalRenderer.colourFor(data.current());
            // Unpacks 0xRRGGBB into 0..1 floats, e.g. 0x8040FF gives 0.502, 0.251, 1.0.
            r = ((rgb >> 16) & 0xFF) / 255.0f;
            g = ((rgb >> 8) & 0xFF) / 255.0f;
            b = (rgb & 0xFF) / 255.0f;
        }
        return new float[] { r, g, b };
    }

    private static float ticksNow() {
        // The Util.func_211177_b value is wrapped at 1,000,000 and divided by 50 before the float
        // conversion, which keeps the float small enough to stay precise.
        return (Util.func_211177_b() % 1_000_000L) / 50.0f;
    }

    // --- portal shape panel -------------------------------------------------------

    /** Draw the side panel with a preview of the selected portal shape. */
    private void drawShapePanel(MatrixStack g) {
        // The divider runs from under the title bar to the panel bottom along the column boundary.
        int x = left + LIST_W;
        func_238467_a_(g, x, top + 21, x + 1, top + H, 0xFF6C8C70);
        func_238471_a_(g, field_230712_o_, "Portal shape",
                x + SIDE_W / 2, top + 6, 0xFFF6EEE6);

        int bx0 = x + 8;
        int by0 = top + 28;
        int bx1 = x + SIDE_W - 8;
        int by1 = top + 168;
        func_238467_a_(g, bx0 - 1, by0 - 1, bx1 + 1, by1 + 1, 0xFF6C8C70);
        func_238467_a_(g, bx0, by0, bx1, by1, 0xFF0C0609);

        // The configured index is clamped here, so an out-of-range setting shows the nearest end
        // shape instead of throwing.
        int index = Math.max(0, Math.min(PortalShape.ALL.length - 1,
                ClientConfig.PORTAL_SHAPE.get()));
        PortalShape shape = PortalShape.ALL[index];
        drawPreview(g, shape, (bx0 + bx1) / 2.0f, (by0 + by1) / 2.0f);

        func_238471_a_(g, field_230712_o_, shape.label,
                x + SIDE_W / 2, top + 172, 0xFFF6EEE6);
        func_238471_a_(g, field_230712_o_, (index + 1) + " of "
                + PortalShape.ALL.length, x + SIDE_W / 2, top + 183, 0xFFC6D6C4);
        func_238471_a_(g, field_230712_o_, "Inside the portal",
                x + SIDE_W / 2, top + 234, 0xFFC6D6C4);
    }

    /** Draw the swaying shape preview in the destination colour. */
    private void drawPreview(MatrixStack g, PortalShape shape,
            float cx, float cy) {
        // Sway swings ±0.55 rad with a period of about 84 ticks (2π / 0.075); pulse runs between
        // 0.7 and 1.0 every 42 ticks or so.
        float ticks = ticksNow();
        float sway = 0.55f * (float) Math.sin(ticks / 20.0f * 1.5f);
        float cos = (float) Math.cos(sway);
        float sin = (float) Math.sin(sway);
        float pulse = 0.85f + 0.15f * (float) Math.sin(ticks * 0.15f);
        float[] c = glowColour();

        Matrix4f m = g.func_227866_c_().func_227870_a_();
        // Same rim rendering as the panel's glowing frame.
        drawRim(m, shapeRings(shape, new float[] { 0.84f, 1.0f, 1.20f },
                cx, cy, cos, sin),
                new float[] { 0.0f, 0.95f * pulse, 0.0f }, c, ticks, 42.857143f);
        // Lighter, narrower stroke on top of the rim.
        drawRim(m, shapeRings(shape, new float[] { 0.95f, 1.0f, 1.07f },
                cx, cy, cos, sin),
                new float[] { 0.0f, 0.90f * pulse, 0.0f },
                new float[] { Math.min(1f, c[0] + 0.25f),
                        Math.min(1f, c[1] + 0.25f),
                        Math.min(1f, c[2] + 0.25f) },
                ticks * 1.3f, 42.857143f);
    }

    /**
     * The shape's vertices once per scale, in pixels, scaled about its own
     * anchor and foreshortened by the sway.
     */
    private static float[][] shapeRings(PortalShape shape, float[] scales,
            float cx, float cy, float cos, float sin) {
        // Example: with no sway, a point 0.5 units right of the anchor at scale 1.2 lands 0.6 * 60
        // = 36 px right of cx; y is subtracted so positive shape y moves up the screen.
        int n = shape.count();
        float[][] rings = new float[scales.length][2 * n];
        for (int w = 0; w < scales.length; w++) {
            for (int k = 0; k < n; k++) {
                float x = shape.ax + (shape.pts[2 * k] - shape.ax) * scales[w];
                float y = shape.ay
                        + (shape.pts[2 * k + 1] - shape.ay) * scales[w];
                rings[w][2 * k] = cx + x * cos * PREVIEW_SCALE;
                // Depending on the sign of x and of sin, a point's height shrinks or grows by up
                // to 10%, which reads as a simple perspective tilt.
                float far = 1f - 0.10f * sin * Math.signum(x);
                rings[w][2 * k + 1] = cy - y * far * PREVIEW_SCALE;
            }
        }
        return rings;
    }

    /** Glowing rim around the whole panel. */
    private void drawGlowFrame(MatrixStack g) {
        float ticks = ticksNow();
        float pulse = 0.85f + 0.15f * (float) Math.sin(ticks * 0.15f);
        float[] c = glowColour();
        Matrix4f m = g.func_227866_c_().func_227870_a_();
        // Shared corner radius for every ring. The haze scrolls its texture at 0.7 times the
        // core's rate, so the two layers drift against each other.
        float r = 4.0f;
        // Core: a three-stop falloff whose bright middle ring follows the
        // panel edge itself.
        drawRim(m,
                new float[][] {
                        roundedRing(left, top, left + W, top + H, r, -6),
                        roundedRing(left, top, left + W, top + H, r, 0),
                        roundedRing(left, top, left + W, top + H, r, 10) },
                new float[] { 0.0f, 0.95f * pulse, 0.0f }, c, ticks, 34.0f);
        // Wider, dimmer haze around the edge.
        drawRim(m,
                new float[][] {
                        roundedRing(left, top, left + W, top + H, r, 0),
                        roundedRing(left, top, left + W, top + H, r, 8),
                        roundedRing(left, top, left + W, top + H, r, 22) },
                new float[] { 0.40f * pulse, 0.28f * pulse, 0.0f }, c,
                ticks * 0.7f, 48.0f);
    }

    /** Rounded-rectangle ring polyline (x,y pairs, closed) - the panel's shape. */
    private static float[] roundedRing(float x0, float y0, float x1, float y1,
            float corner, float grow) {
        // Four quarter-arcs of steps + 1 points each are laid end to end. The arc centres stay at
        // the unpadded corners, so grow changes only the radius, which moves the ring grow px
        // outward.
        final int steps = 6;
        // Keep the radius positive even when a negative grow would shrink it away.
        float rr = Math.max(0.01f, corner + grow);
        // Example: corner 4 with grow -6 gives rr 0.01, so that ring is an almost sharp rectangle
        // 4 px inside the panel edge.
        float[][] centre = {
                { x1 - corner, y1 - corner }, { x0 + corner, y1 - corner },
                { x0 + corner, y0 + corner }, { x1 - corner, y0 + corner } };
        // 4 corners * 7 points * 2 coordinates = 56 floats.
        float[] p = new float[4 * (steps + 1) * 2];
        int i = 0;
        for (int c = 0; c < 4; c++) {
            for (int k = 0; k <= steps; k++) {
                double a = Math.PI / 2.0 * c + (Math.PI / 2.0) * (k / (double) steps);
                p[i++] = centre[c][0] + (float) Math.cos(a) * rr;
                p[i++] = centre[c][1] + (float) Math.sin(a) * rr;
            }
        }
        return p;
    }

    /**
     * Draws each gap between consecutive rings as a textured strip tinted with colour and given
     * per-ring alpha from strength. Every ring must have as many points as rings[0], and strength
     * needs one entry per ring. SRC_ALPHA with ONE blending adds light, so overlapping glows
     * brighten.
     */
    private void drawRim(Matrix4f m, float[][] rings, float[] strength,
            float[] colour, float ticks, float pxPerU) {
        int n = rings[0].length / 2;
        // Arc length of the middle ring, so `u` walks the wall at a rate that
        // does not change with the weight.
        float[] mid = rings[1];
        float[] run = new float[n + 1];
        // run[i] is the length along the closed middle ring up to point i, and run[n] is the whole
        // perimeter including the closing edge; pxPerU sets how many pixels one texture repeat
        // spans.
        for (int i = 1; i <= n; i++) {
            int k = i % n;
            int prev = (i - 1);
            run[i] = run[i - 1] + (float) Math.hypot(
                    mid[2 * k] - mid[2 * prev],
                    mid[2 * k + 1] - mid[2 * prev + 1]);
        }
        // v is 0, 0.5 and 1 across the three rings; the Math.min below keeps the index inside this
        // array.
        float[] vAt = { 0.0f, 0.5f, 1.0f };
        float uShift = ticks * 0.010f;
        float vShift = ticks * 0.020f;
        field_230706_i_.func_110434_K().func_110577_a(SWIRL);
        // These state changes are reversed after the loop: cull and alpha test go back on, and the
        // blend function is reset.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableAlphaTest();
        RenderSystem.disableCull();
        // One triangle strip (GL mode 5) per gap between adjacent rings.
        for (int band = 0; band < rings.length - 1; band++) {
            BufferBuilder bb = Tessellator.func_178181_a().func_178180_c();
            bb.func_181668_a(5, DefaultVertexFormats.field_227851_o_);
            // i runs up to n and wraps with i % n, so each strip closes on its first point while
            // run[n] gives that closing vertex the full-perimeter u instead of 0.
            for (int i = 0; i <= n; i++) {
                int k = i % n;
                // Alternating the two rings at each point zig-zags the strip across the band.
                for (int side = 0; side < 2; side++) {
                    int w = band + side;
                    bb.func_227888_a_(m, rings[w][2 * k],
                            rings[w][2 * k + 1], 0.0f)
                            .func_227885_a_(colour[0], colour[1], colour[2],
                                    strength[w])
                            .func_225583_a_(run[i] / pxPerU + uShift, vAt[Math.min(w, 2)] + vShift)
                            .func_181675_d();
                }
            }
            // Each band is drawn before the next one starts filling the same buffer.
            Tessellator.func_178181_a().func_78381_a();
        }
        RenderSystem.enableCull();
        RenderSystem.enableAlphaTest();
        RenderSystem.defaultBlendFunc();
    }

    // --- input -------------------------------------------------------------------

    private boolean inList(double mx, double my) {
        return mx >= listX() && mx < listX() + listW()
                && my >= listY() && my < listY() + ROWS * ROW;
    }

    /**
     * Moves scroll so the thumb centre follows the pointer. Example: with 20 entries and the
     * pointer 68 px below the list top, (68 - 27) / 82 = 0.5, so scroll becomes 6.
     */
    private void dragTo(double my) {
        int track = ROWS * ROW;
        // The max(1, ...) guards prevent division by zero on an empty list or a full-height thumb.
        int thumb = Math.max(14, track * ROWS / Math.max(1, shown.size()));
        int range = Math.max(1, track - thumb);
        double frac = ((my - listY()) - thumb / 2.0) / range;
        scroll = (int) Math.round(
                Math.max(0, Math.min(1, frac)) * Math.max(0, shown.size() - ROWS));
        clampScroll();
    }

    /**
     * Left or right button: a row click picks that entry. Otherwise, while the list overflows, a
     * press within 2 px of the track starts a drag. Any other press goes to super.
     */
    @Override
    public boolean func_231044_a_(double mx, double my, int button) {
        Teleportals.LOGGER.info("Teleportals: screen click {} at {},{}", button, mx, my);
        if (button == 0 || button == 1) {
            if (inList(mx, my)) {
                // The cast truncates toward zero, and inList already keeps the offset
                // non-negative.
                int idx = scroll + (int) ((my - listY()) / ROW);
                if (idx >= 0 && idx < shown.size()) {
                    choose(shown.get(idx));
                    return true;
                }
            }
            if (shown.size() > ROWS && mx >= trackX() - 2
                    && mx < trackX() + 8 && my >= listY()
                    && my < listY() + ROWS * ROW) {
                dragging = true;
                dragTo(my);
                return true;
            }
        }
        return super.func_231044_a_(mx, my, button);
    }

    /**
     * Drags move the thumb only after a press on the track set dragging.
     */
    @Override
    public boolean func_231045_a_(double mx, double my, int button,
            double dx, double dy) {
        if (dragging) {
            dragTo(my);
            return true;
        }
        return super.func_231045_a_(mx, my, button, dx, dy);
    }

    /**
     * Any button release ends a drag, then the event is passed on.
     */
    @Override
    public boolean func_231048_c_(double mx, double my, int button) {
        dragging = false;
        return super.func_231048_c_(mx, my, button);
    }

    /**
     * Positive delta steps the shape back over the shape panel; elsewhere it scrolls the list up
     * two rows per notch, clamped, and the event is always reported as handled.
     */
    @Override
    public boolean func_231043_a_(double mx, double my, double delta) {
        // Over the shape panel the wheel steps the shape instead of scrolling the list.
        if (mx >= left + LIST_W && mx < left + W
                && my >= top && my < top + H) {
            stepShape(delta > 0 ? -1 : 1);
            return true;
        }
        scroll -= (int) Math.signum(delta) * 2;
        clampScroll();
        return true;
    }

    /**
     * Search is checked before rename: while search reports func_230999_j_ and shown is not empty,
     * Enter picks the top entry; otherwise Enter renames if rename reports it, or falls through to
     * super.
     */
    @Override
    public boolean func_231046_a_(int key, int scan, int mods) {
        if ((key == 257 || key == 335) && search.func_230999_j_()
                && !shown.isEmpty()) {
            choose(shown.get(0)); // Enter picks the top match
            return true;
        }
        if ((key == 257 || key == 335) && rename.func_230999_j_()) {
            doRename();
            return true;
        }
        return super.func_231046_a_(key, scan, mods);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
