// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3f;

public class EntityRendererManager {
    /** The camera's turn about the vertical axis (billboards face the viewer). */
    public Quaternion func_229098_b_() {
        Minecraft mc = Minecraft.func_71410_x();
        float yaw = mc.field_71439_g == null ? 0 : mc.field_71439_g.field_70177_z;
        return Vector3f.field_229181_d_.func_229193_c_((float) Math.toRadians(-yaw));
    }
}
