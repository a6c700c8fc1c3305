// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;
import net.minecraft.util.math.vector.Vector3d;

/** The camera: at the local player's eyes. */
public class ActiveRenderInfo {
    public Vector3d func_216785_c() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return Vector3d.field_186680_a;
        return new Vector3d(mc.field_71439_g.func_226277_ct_(), mc.field_71439_g.func_226278_cu_() + 1.62, mc.field_71439_g.func_226281_cx_());
    }
}
