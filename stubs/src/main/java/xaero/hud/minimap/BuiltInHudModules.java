// Stand-in of Xaero's Minimap for running the Teleportals mod here; not the real thing.
package xaero.hud.minimap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.minimap.module.MinimapModule;
import xaero.hud.minimap.module.MinimapSession;
import xaero.hud.minimap.waypoint.WaypointContainer;
import xaero.hud.minimap.waypoint.WaypointSet;

/** The minimap HUD module, plus host hooks to end the session and list the waypoints. */
public final class BuiltInHudModules {
    public static final MinimapModule MINIMAP = new MinimapModule();

    private BuiltInHudModules() {
    }

    /** Host: the client logged out; the next join gets a new session object. */
    public static void endSession() {
        MINIMAP.endSession();
    }

    /** Host: the current session's root container, or null without a session. */
    public static WaypointContainer root() {
        MinimapSession s = MINIMAP.getCurrentSession();
        return s == null ? null : s.root();
    }

    /** Host: one line per waypoint across all sub-containers of the current session. */
    public static List<String> describe() {
        List<String> out = new ArrayList<>();
        WaypointContainer root = root();
        if (root == null) return out;
        for (WaypointContainer c : root.getSubContainers()) {
            for (Map.Entry<?, WaypointSet> o : c.getThirdPartyWaypointManager().sets().entrySet()) {
                WaypointSet set = o.getValue();
                String state = set.isEnabled() ? "shown" : "hidden";
                for (Waypoint w : set.getWaypoints().values()) {
                    out.add(c.getPath() + " " + o.getKey() + " \"" + w.getName() + "\" " + w.getInitials()
                            + " at " + w.getX() + " " + w.getY() + " " + w.getZ() + " " + w.getColor().name()
                            + " " + state);
                }
            }
        }
        return out;
    }
}
