/*
 * Routes outgoing custom payloads through a single static call into Fabric's client networking
 * API.
 */
package com.welmevex.teleportals.client;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Sends client -> server payloads. */
public final class ClientNet {
    /**
     * The private constructor keeps this a static-only helper that is never instantiated.
     */
    private ClientNet() {}

    public static void toServer(CustomPacketPayload payload) {
        ClientPlayNetworking.send(payload);
    }
}
