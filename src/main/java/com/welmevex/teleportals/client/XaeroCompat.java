package com.welmevex.teleportals.client;

import com.welmevex.teleportals.ClientConfig;
import com.welmevex.teleportals.PortalNetwork;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.World;
import net.minecraftforge.fml.ModList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Shows your teleportals on Xaero's Minimap as waypoints.
 *
 * <p>Everything is resolved by reflection, lazily, at runtime, so the mod loads without Xaero's
 * Minimap, and a version whose classes or methods differ only switches this feature off (logged
 * once); the rest of the mod is unaffected. Our waypoints live under an origin of our own, which
 * is cleared and refilled on every update, and are placed above the portal block.
 */
public final class XaeroCompat {
    private static final Logger LOGGER = LogManager.getLogger();

    /** The origin / category our waypoints live under. */
    private static final ResourceLocation ORIGIN = new ResourceLocation("teleportals", "teleportals");

    /** How far above the anchor block the waypoint sits. */
    private static final int LABEL_RISE = 7;

    private static List<PortalNetwork.Entry> latest = Collections.emptyList();
    private static boolean dirty;
    private static Object lastSession;
    /**
     * Set by any Throwable in tick and never cleared, not even by reset, so one failure lasts for
     * the rest of the run.
     */
    private static boolean broken; // one failure turns us off for the rest of the run
    private static boolean checked;
    private static boolean present;
    private static int timer;

    private XaeroCompat() {
    }

    private static boolean available() {
        // The loader and class probe run once; the result is cached for the run.
        if (!checked) {
            checked = true;
            present = ModList.get().isLoaded("xaerominimap");
            if (present) {
                // Only versions with the HUD module API have third-party waypoints.
                try {
                    Class.forName("xaero.hud.minimap.BuiltInHudModules");
                } catch (Throwable t) {
                    present = false;
                    LOGGER.info("Teleportals: this version of Xaero's Minimap has no third-party "
                            + "waypoint system, so teleportal waypoints are not shown.");
                }
            }
        }
        return present && !broken;
    }

    /** Buffers the list; applied when the minimap session exists. */
    public static void update(List<PortalNetwork.Entry> list) {
        // Kept as passed, not copied here; the entries are read when the next apply runs.
        latest = list;
        dirty = true;
    }

    public static void reset() {
        latest = Collections.emptyList();
        dirty = false;
        lastSession = null;
    }

    /** Does its work only on every 20th call. */
    public static void tick() {
        if (!available()) return;
        // With the timer at zero, calls 1 to 19 return here and the 20th does the work.
        if (++timer < 20) return;
        timer = 0;
        try {
            Object session = currentSession();
            if (session == null) {
                // Forgetting the session makes the next one found count as new and reapply
                // everything.
                lastSession = null;
                return;
            }
            // Compared by identity: any different session object counts as new.
            if (session != lastSession) { // a new session: redo everything
                lastSession = session;
                dirty = true;
            }
            if (dirty) {
                // Cleared before apply so that apply can set it back to true when the root
                // container is not ready yet; if apply throws, the catch below switches the
                // feature off instead.
                dirty = false;
                apply(session);
            }
        } catch (Throwable t) {
            broken = true;
            LOGGER.warn("Teleportals could not link to Xaero's Minimap, so the waypoints are"
                    + " switched off. Everything else still works.", t);
        }
    }

    /** {@code BuiltInHudModules.MINIMAP.getCurrentSession()}, reflectively. */
    private static Object currentSession() throws Exception {
        Class<?> built = Class.forName("xaero.hud.minimap.BuiltInHudModules");
        Object module = built.getField("MINIMAP").get(null);
        return module.getClass().getMethod("getCurrentSession").invoke(module);
    }

    /** (Re)writes our origin into the sub-containers of the auto root container. */
    private static void apply(Object session) throws Exception {
        Object worldManager = session.getClass().getMethod("getWorldManager").invoke(session);
        Object root = worldManager.getClass().getMethod("getAutoRootContainer").invoke(worldManager);
        if (root == null) {
            // tick cleared the flag before calling us, so it is restored here to retry on a later
            // tick.
            dirty = true; // not loaded yet; try again on a later tick
            return;
        }
        // The dimension's directory name as the minimap's dimension helper gives it.
        Object dimHelper = session.getClass().getMethod("getDimensionHelper").invoke(session);
        Method dirName = dimHelper.getClass().getMethod("getDimensionDirectoryName", RegistryKey.class);
        Class<?> pathClass = Class.forName("xaero.hud.path.XaeroPath");
        Method getPath = root.getClass().getMethod("getPath");
        Method resolve = pathClass.getMethod("resolve", String.class);
        Method addSub = root.getClass().getMethod("addSubContainer", pathClass);
        Method getSubs = root.getClass().getMethod("getSubContainers");
        Object rootPath = getPath.invoke(root);

        // Drop our origin everywhere first, then re-add the live entries: a portal that vanished
        // silently stops existing this way.
        for (Object container : (Iterable<?>) getSubs.invoke(root)) {
            Object manager = container.getClass().getMethod("getThirdPartyWaypointManager").invoke(container);
            manager.getClass().getMethod("clearOrigin", ResourceLocation.class).invoke(manager, ORIGIN);
        }

        Class<?> waypointClass = Class.forName("xaero.common.minimap.waypoints.Waypoint");
        Class<?> colorClass = Class.forName("xaero.hud.minimap.waypoint.WaypointColor");
        Class<?> purposeClass = Class.forName("xaero.hud.minimap.waypoint.WaypointPurpose");
        Constructor<?> ctor = waypointClass.getConstructor(int.class, int.class, int.class,
                String.class, String.class, colorClass, purposeClass);
        Object purpose = purposeClass.getField("NORMAL").get(null);
        Object[] colours = (Object[]) colorClass.getMethod("values").invoke(null);
        Method hex = colorClass.getMethod("getHex");
        // Waypoint colours come from a fixed set, so each portal gets the nearest one.
        Supplier<Boolean> enabled = () -> ClientConfig.XAERO_WAYPOINTS.get();

        for (PortalNetwork.Entry e : latest) {
            // Anything thrown while building the key or the waypoint reaches tick's catch and
            // turns the feature off.
            RegistryKey<World> dim = RegistryKey.func_240903_a_(Registry.field_239699_ae_,
                    new ResourceLocation(e.dim));
            String folder = (String) dirName.invoke(dimHelper, dim);
            Object container = addSub.invoke(root, resolve.invoke(rootPath, folder));
            Object manager = container.getClass().getMethod("getThirdPartyWaypointManager").invoke(container);
            Object waypoints = manager.getClass().getMethod("get", ResourceLocation.class).invoke(manager, ORIGIN);
            Class<?> wpsClass = waypoints.getClass();
            // Installed once per waypoint set; the supplier reads the config on every call, so
            // toggling the option needs no reapply.
            if (!(boolean) wpsClass.getMethod("hasEnabledStateGetter").invoke(waypoints)) {
                wpsClass.getMethod("setEnabledStateGetter", Supplier.class).invoke(waypoints, enabled);
            }

            // The fallback keeps the name non-empty, so substring(0, 1) cannot fail.
            String name = e.name.isEmpty() ? "Teleportal" : e.name;
            String initials = name.substring(0, 1).toUpperCase();
            Object colour = nearest(colours, hex, TeleportalRenderer.colourFor(e.id));
            // For example, a portal block at y = 64 gives a waypoint at y = 71.
            Object waypoint = ctor.newInstance(e.pos.func_177958_n(), e.pos.func_177956_o() + LABEL_RISE,
                    e.pos.func_177952_p(), name, initials, colour, purpose);
            // Keyed by the portal id, one waypoint per id in this set.
            wpsClass.getMethod("add", String.class, waypointClass).invoke(waypoints, e.id.toString(), waypoint);
        }
    }

    private static Object nearest(Object[] colours, Method hex, int rgb) throws Exception {
        Object best = colours[0];
        long bestDist = Long.MAX_VALUE;
        for (Object c : colours) {
            // Squared RGB distance, for example 0xFF0000 against 0xF01010 gives 15² + 16² + 16² =
            // 737. On a tie the earlier colour stays; an empty array makes colours[0] throw.
            int h = (int) hex.invoke(c);
            long dr = ((h >> 16) & 0xFF) - ((rgb >> 16) & 0xFF);
            long dg = ((h >> 8) & 0xFF) - ((rgb >> 8) & 0xFF);
            long db = (h & 0xFF) - (rgb & 0xFF);
            long d = dr * dr + dg * dg + db * db;
            if (d < bestDist) {
                bestDist = d;
                best = c;
            }
        }
        return best;
    }
}
