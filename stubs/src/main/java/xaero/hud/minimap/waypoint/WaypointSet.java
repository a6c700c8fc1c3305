// Stand-in of Xaero's Minimap for running the Teleportals mod here; not the real thing.
package xaero.hud.minimap.waypoint;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import xaero.common.minimap.waypoints.Waypoint;

/** Keyed waypoints of one origin, shown while the enabled-state getter says so (or none is set). */
public final class WaypointSet {
    private final Map<String, Waypoint> waypoints = new LinkedHashMap<>();
    private Supplier<Boolean> enabled;

    public boolean hasEnabledStateGetter() { return enabled != null; }

    public void setEnabledStateGetter(Supplier<Boolean> getter) { enabled = getter; }

    public void add(String key, Waypoint waypoint) { waypoints.put(key, waypoint); }

    /** Host: whether the set is shown. */
    public boolean isEnabled() { return enabled == null || Boolean.TRUE.equals(enabled.get()); }

    /** Host: the waypoints by key. */
    public Map<String, Waypoint> getWaypoints() { return waypoints; }
}
