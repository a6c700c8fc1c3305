// Stand-in of Xaero's Minimap for running the Teleportals mod here; not the real thing.
package xaero.hud.minimap.waypoint;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/** Waypoint sets of other mods, one per origin. */
public final class ThirdPartyWaypointManager {
    private final Map<ResourceLocation, WaypointSet> sets = new LinkedHashMap<>();

    public void clearOrigin(ResourceLocation origin) { sets.remove(origin); }

    public WaypointSet get(ResourceLocation origin) { return sets.computeIfAbsent(origin, o -> new WaypointSet()); }

    /** Host: the sets by origin. */
    public Map<ResourceLocation, WaypointSet> sets() { return sets; }
}
