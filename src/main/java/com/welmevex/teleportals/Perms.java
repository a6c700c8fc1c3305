package com.welmevex.teleportals;

import net.minecraft.entity.player.ServerPlayerEntity;

/** Permission checks behind loader-specific APIs, in one place. */
public final class Perms {
    private Perms() {}

    /** Operator level 2, the classic "command block / gamemaster" level. */
    public static boolean isOp(ServerPlayerEntity p) {
        // Checks the numeric permission level, so the server's operator list decides.
        return p.func_211513_k(2);
    }
}
