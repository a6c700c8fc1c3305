/*
 * Holds four per-player display settings in a SimpleConfig filled in once by the static block,
 * where each value is defined on the builder before build() so SPEC includes all of them.
 */
package com.welmevex.teleportals;

/** Purely client-side choices. */
public final class ClientConfig {

    public static final SimpleConfig SPEC;
    /**
     * Affects only this client; the server-wide hum switch is the separate Config.PORTAL_HUM.
     */
    public static final SimpleConfig.BooleanValue HUM_MUTED;
    public static final SimpleConfig.BooleanValue XAERO_WAYPOINTS;
    public static final SimpleConfig.IntValue PORTAL_SHAPE;
    public static final SimpleConfig.BooleanValue PORTAL_EFFECT;

    static {
        SimpleConfig.Builder b = new SimpleConfig.Builder();
        HUM_MUTED = b
                .comment("Turn the teleportal hum off for you only. You can also toggle this with the Music button on the teleportal screen.")
                .define("humMuted", false);
        XAERO_WAYPOINTS = b
                .comment("If Xaero's Minimap is installed, show every teleportal as a waypoint on the minimap and on Xaero's World Map.")
                .define("xaeroWaypoints", true);
        // Ten shapes map to 0..9, so the range is 0 to 9 with 0 (Oval) as the default; adding a
        // shape means raising the maximum here and extending the list in the comment text.
        PORTAL_SHAPE = b
                .comment("The shape of the picture window in every teleportal, for you only (other players pick their own). 0 Oval, 1 Circle, 2 Arch, 3 Window, 4 Diamond, 5 Hexagon, 6 Shield, 7 Heart, 8 Keyhole, 9 Star. You can also change this with the arrows on the teleportal screen.")
                .defineInRange("portalShape", 0, 0, 9);
        PORTAL_EFFECT = b
                .comment("What fills the window of every teleportal for you only (other players pick their own): false shows the pictures of the destination, true shows a swirling glow effect instead. You can also change this with the button on the teleportal screen.")
                .define("portalEffect", false);
        SPEC = b.build();
    }

    private ClientConfig() {
    }
}
