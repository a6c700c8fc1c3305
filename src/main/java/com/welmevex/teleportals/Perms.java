package com.welmevex.teleportals;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

/** Permission checks behind loader-specific APIs, in one place. */
public final class Perms {
    private Perms() {}

    /** Operator level 2, the classic "command block / gamemaster" level. */
    public static boolean isOp(ServerPlayer p) {
        // Checks the named gamemaster permission rather than a numeric level, so the server's
        // permission setup decides.
        return p.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }
}
