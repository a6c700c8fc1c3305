// Stand-in of Xaero's Minimap for running the Teleportals mod here; not the real thing.
package xaero.hud.minimap.waypoint;

public enum WaypointPurpose {
    NORMAL
}
