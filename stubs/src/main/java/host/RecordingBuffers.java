// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package host;

import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

/**
 * An IRenderTypeBuffer that draws nothing but records, in order, one layer per getBuffer call
 * (render type kind, texture, number of finished vertices) and each world-space label drawn into
 * it by FontRenderer. With a TextureManager, each layer's texture is checked on getBuffer, so a
 * missing texture is logged once ("[host] Missing texture: ...") and marked in describe().
 */
public class RecordingBuffers implements IRenderTypeBuffer {
    /** One getBuffer call. */
    public static final class Layer {
        public final RenderType type;
        public final boolean textureMissing;
        int vertices;
        final List<float[]> positions = new ArrayList<>();

        Layer(RenderType type, boolean textureMissing) { this.type = type; this.textureMissing = textureMissing; }

        public String kind() { return type.kind(); }
        public ResourceLocation texture() { return type.texture(); }
        public int vertices() { return vertices; }
        /** Transformed positions of the finished vertices. */
        public List<float[]> positions() { return positions; }
    }

    /** A label: text and the transformed origin of its first character. */
    public static final class Label {
        public final String text;
        public final float[] position;
        Label(String text, float[] position) { this.text = text; this.position = position; }
    }

    private final TextureManager textures;
    private final List<Object> events = new ArrayList<>();

    /** Checks textures with Minecraft.func_71410_x().func_110434_K(). */
    public RecordingBuffers() { this(net.minecraft.client.Minecraft.func_71410_x().func_110434_K()); }

    /** @param textures used to check each layer's texture; may be null (no check) */
    public RecordingBuffers(TextureManager textures) { this.textures = textures; }

    @Override public IVertexBuilder getBuffer(RenderType type) {
        boolean missing = textures != null && type.texture() != null && !textures.require(type.texture());
        Layer layer = new Layer(type, missing);
        events.add(layer);
        return new Builder(layer);
    }

    /** Host: marks the start of one object's drawing (e.g. a tile entity); shown as {@code object <name>}. */
    public void beginObject(String name) { events.add("object " + name); }

    /** Called by FontRenderer.func_238416_a_. */
    public void label(String text, float[] position) { events.add(new Label(text, position)); }

    public List<Layer> layers() {
        List<Layer> out = new ArrayList<>();
        for (Object e : events) if (e instanceof Layer) out.add((Layer) e);
        return out;
    }

    public List<Label> labels() {
        List<Label> out = new ArrayList<>();
        for (Object e : events) if (e instanceof Label) out.add((Label) e);
        return out;
    }

    /** Empties the record. */
    public void clear() { events.clear(); }

    /**
     * One line per event, in order: {@code energy_swirl teleportals:textures/effect/swirl.png 64 vertices}
     * (plus {@code  (missing texture)} when so), {@code label "Teleportal 2"} or {@code object <name>}.
     */
    public List<String> describe() {
        List<String> out = new ArrayList<>();
        for (Object e : events) {
            if (e instanceof Layer) {
                Layer l = (Layer) e;
                out.add(l.kind() + " " + l.texture() + " " + l.vertices + " vertices"
                        + (l.textureMissing ? " (missing texture)" : ""));
            } else if (e instanceof Label) {
                out.add("label \"" + ((Label) e).text + "\"");
            } else {
                out.add(String.valueOf(e));
            }
        }
        return out;
    }

    private static final class Builder implements IVertexBuilder {
        private final Layer layer;
        private float[] pos = new float[3];

        Builder(Layer layer) { this.layer = layer; }

        @Override public IVertexBuilder func_227888_a_(Matrix4f m, float x, float y, float z) {
            pos = m.transform(x, y, z);
            return this;
        }

        @Override public IVertexBuilder func_227885_a_(float r, float g, float b, float a) { return this; }

        @Override public IVertexBuilder func_225583_a_(float u, float v) { return this; }

        @Override public IVertexBuilder func_227891_b_(int packed) { return this; }

        @Override public IVertexBuilder func_227886_a_(int packed) { return this; }

        @Override public IVertexBuilder func_227887_a_(Matrix3f m, float x, float y, float z) { return this; }

        @Override public void func_181675_d() {
            layer.vertices++;
            layer.positions.add(pos);
        }
    }
}
