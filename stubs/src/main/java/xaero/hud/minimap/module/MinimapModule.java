// Stand-in of Xaero's Minimap for running the Teleportals mod here; not the real thing.
package xaero.hud.minimap.module;

import net.minecraft.client.Minecraft;

/** Holds the session: none without a local player; created when first asked for. */
public final class MinimapModule {
    private MinimapSession session;

    public MinimapSession getCurrentSession() {
        if (Minecraft.func_71410_x().field_71439_g == null) {
            session = null;
            return null;
        }
        if (session == null) session = new MinimapSession();
        return session;
    }

    /** Host: drops the held session. */
    public void endSession() {
        session = null;
    }
}
