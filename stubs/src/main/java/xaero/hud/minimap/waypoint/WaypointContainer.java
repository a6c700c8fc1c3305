// Stand-in of Xaero's Minimap for running the Teleportals mod here; not the real thing.
package xaero.hud.minimap.waypoint;

import java.util.LinkedHashMap;
import java.util.Map;

import xaero.hud.path.XaeroPath;

/** A container (root or per-dimension) with sub-containers and third-party waypoints. */
public final class WaypointContainer {
    private final XaeroPath path;
    private final Map<XaeroPath, WaypointContainer> subs = new LinkedHashMap<>();
    private final ThirdPartyWaypointManager thirdParty = new ThirdPartyWaypointManager();

    public WaypointContainer(XaeroPath path) { this.path = path; }

    public XaeroPath getPath() { return path; }

    public WaypointContainer addSubContainer(XaeroPath p) {
        return subs.computeIfAbsent(p, WaypointContainer::new);
    }

    public Iterable<WaypointContainer> getSubContainers() { return subs.values(); }

    public ThirdPartyWaypointManager getThirdPartyWaypointManager() { return thirdParty; }
}
