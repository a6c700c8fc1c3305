package com.welmevex.teleportals;

import net.minecraft.entity.player.PlayerEntity;

/**
 * Minimal packet context for the common packet handlers: lets them hop onto
 * the right thread and learn which player the packet belongs to.
 */
public interface PacketContext {
    /** Queues work on the logic thread (server or client main thread). */
    void enqueueWork(Runnable work);

    /**
     * The player the packet belongs to; on the server, this is the sender.
     */
    PlayerEntity player();
}
