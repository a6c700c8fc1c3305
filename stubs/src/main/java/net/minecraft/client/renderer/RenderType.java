// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.renderer;

import net.minecraft.util.ResourceLocation;

/** A render layer: its kind, texture and (for energy swirl) texture offset. */
public class RenderType {
    private final String kind;
    private final ResourceLocation texture;
    private final float u, v;

    private RenderType(String kind, ResourceLocation texture, float u, float v) {
        this.kind = kind; this.texture = texture; this.u = u; this.v = v;
    }

    /** getEnergySwirl: additive, texture offset by (u, v). */
    public static RenderType func_228636_a_(ResourceLocation texture, float u, float v) {
        return new RenderType("energy_swirl", texture, u, v);
    }

    /** getEntityTranslucent */
    public static RenderType func_228644_e_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture, 0, 0);
    }

    /** getEyes */
    public static RenderType func_228652_i_(ResourceLocation texture) {
        return new RenderType("eyes", texture, 0, 0);
    }

    /** Host: "energy_swirl", "entity_translucent" or "eyes". */
    public String kind() { return kind; }

    /** Host: the texture. */
    public ResourceLocation texture() { return texture; }

    @Override public String toString() { return kind + " " + texture; }
}
