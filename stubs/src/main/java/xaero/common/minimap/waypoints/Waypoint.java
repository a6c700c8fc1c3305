// Stand-in of Xaero's Minimap for running the Teleportals mod here; not the real thing.
package xaero.common.minimap.waypoints;

import xaero.hud.minimap.waypoint.WaypointColor;
import xaero.hud.minimap.waypoint.WaypointPurpose;

public final class Waypoint {
    /**
     * Every field here is final, unlike Xaero's Waypoint, which has setters for its coordinates
     * and name.
     */
    private final int x, y, z;
    private final String name, initials;
    private final WaypointColor color;
    private final WaypointPurpose purpose;

    public Waypoint(int x, int y, int z, String name, String initials, WaypointColor color, WaypointPurpose purpose) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.name = name;
        this.initials = initials;
        this.color = color;
        this.purpose = purpose;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public String getName() { return name; }

    public String getInitials() { return initials; }

    public WaypointColor getColor() { return color; }
}
