// Stand-in of Forge 36 (Minecraft 1.16.5) for running the Teleportals mod here; not the real thing.
package net.minecraftforge.fml.network;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    /** Where a packet arrived: the sender on the server, none on the client. */
    public static class Context {
        @Nullable private final ServerPlayerEntity sender;
        private final java.util.function.Consumer<Runnable> mainThread;
        private boolean handled;

        public Context(@Nullable ServerPlayerEntity sender, java.util.function.Consumer<Runnable> mainThread) {
            this.sender = sender;
            this.mainThread = mainThread;
        }

        /** Runs on that side's next tick. */
        public void enqueueWork(Runnable work) { mainThread.accept(work); }

        public void setPacketHandled(boolean handled) { this.handled = handled; }

        @Nullable public ServerPlayerEntity getSender() { return sender; }
    }
}
