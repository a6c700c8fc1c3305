// Stand-in of Xaero's Minimap for running the Teleportals mod here; not the real thing.
package xaero.hud.minimap.module;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import xaero.hud.minimap.waypoint.WaypointContainer;
import xaero.hud.path.XaeroPath;

/** One minimap session: a world manager with one root container, and a dimension helper. */
public final class MinimapSession {
    private final WorldManager worldManager = new WorldManager();
    private final DimensionHelper dimensionHelper = new DimensionHelper();
    private final WaypointContainer root = new WaypointContainer(XaeroPath.root("world"));
    private boolean rootReady = true;

    public WorldManager getWorldManager() { return worldManager; }

    public DimensionHelper getDimensionHelper() { return dimensionHelper; }

    /** Host: false makes the root container "not loaded yet" (getAutoRootContainer gives null). */
    public void setRootReady(boolean ready) { rootReady = ready; }

    /** Host: the root container, loaded or not. */
    public WaypointContainer root() { return root; }

    public final class WorldManager {
        public WaypointContainer getAutoRootContainer() { return rootReady ? root : null; }
    }

    public static final class DimensionHelper {
        public String getDimensionDirectoryName(RegistryKey<?> dim) {
            ResourceLocation id = dim.func_240901_a_();
            if (id.getNamespace().equals("minecraft")) {
                switch (id.getPath()) {
                    case "overworld": return "dim%0";
                    case "the_nether": return "dim%-1";
                    case "the_end": return "dim%1";
                    default: break;
                }
            }
            return "dim%" + id.getNamespace() + "$" + id.getPath();
        }
    }
}
