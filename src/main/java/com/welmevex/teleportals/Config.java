/*
 * Defines seven gameplay settings as SimpleConfig values in a static block and builds SPEC once
 * all of them exist, so every field is ready as soon as the class loads. Other code reads the
 * public static values, while SPEC is the built config object.
 */
package com.welmevex.teleportals;

/** Gameplay settings for teleportals. */
public final class Config {

    public static final SimpleConfig SPEC;
    public static final SimpleConfig.IntValue CHARGE_TICKS;
    public static final SimpleConfig.BooleanValue ALLOW_CROSS_DIMENSION;
    public static final SimpleConfig.BooleanValue RENAME_OWNER_ONLY;
    public static final SimpleConfig.BooleanValue PORTAL_PICTURES;
    public static final SimpleConfig.BooleanValue PICTURES_ON_PLACEMENT;
    public static final SimpleConfig.BooleanValue LEASHED_MOBS_TRAVEL;
    public static final SimpleConfig.BooleanValue PORTAL_HUM;

    static {
        SimpleConfig.Builder b = new SimpleConfig.Builder();
        // Charge time is in ticks at 20 per second: the default 30 is 1.5 seconds, and the range
        // 5..200 spans 0.25 to 10 seconds.
        CHARGE_TICKS = b
                .comment("How long (in ticks, 20 = 1 second) you must stand on a teleportal before it sends you.")
                .defineInRange("chargeTicks", 30, 5, 200);
        ALLOW_CROSS_DIMENSION = b
                .comment("Allow teleportals to link between dimensions (Overworld, Nether, End...).")
                .define("allowCrossDimension", true);
        RENAME_OWNER_ONLY = b
                .comment("Only the player who placed a teleportal (or an operator) can rename it.")
                .define("renameOwnerOnly", true);
        PORTAL_PICTURES = b
                .comment("Take a small snapshot of the area around each teleportal (when placed and whenever it is used) and show it inside the portal at the other end.")
                .define("portalPictures", true);
        LEASHED_MOBS_TRAVEL = b
                .comment("Animals and pets on a lead held by the player travel through the teleportal with them. Mobs never use teleportals on their own.")
                .define("leashedMobsTravel", true);
        // Defined after LEASHED_MOBS_TRAVEL although its field is declared earlier; the static
        // block, not field order, decides when each value is created.
        PICTURES_ON_PLACEMENT = b
                .comment("Take the first set of pictures automatically when a teleportal is placed. After that, pictures only change when a player clicks Refresh pictures on the teleportal screen.")
                .define("picturesOnPlacement", true);
        PORTAL_HUM = b
                .comment("Play the eerie hum when you are near a teleportal. Set to false to turn it off completely (the Ambient volume slider also controls it).")
                .define("portalHum", true);
        // build() runs only after every define call, so SPEC covers all seven values.
        SPEC = b.build();
    }

    private Config() {
    }
}
