// Stand-in of Forge 36 (Minecraft 1.16.5) for running the Teleportals mod here; not the real thing.
package net.minecraftforge.fml.network.simple;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * Messages by index. Sending encodes the index and the message into a PacketBuffer; the other side
 * decodes both and calls the handler. Where the bytes go is up to the host's {@link Wire}.
 */
public class SimpleChannel {
    /** Host: delivers encoded bytes; set by the host for the single-player game. */
    public interface Wire {
        /** Server to the given player's client; false if that player has no client here. */
        boolean toClient(ServerPlayerEntity player, SimpleChannel channel, PacketBuffer data);

        void toServer(SimpleChannel channel, PacketBuffer data);
    }

    public static Wire wire;

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts, serverAccepts;
    private final Map<Integer, Message<?>> byIndex = new TreeMap<>();

    private static final class Message<M> {
        final Class<M> type;
        final BiConsumer<M, PacketBuffer> encoder;
        final Function<PacketBuffer, M> decoder;
        final BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        Message(Class<M> type, BiConsumer<M, PacketBuffer> encoder, Function<PacketBuffer, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.type = type;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
        }
    }

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, PacketBuffer> encoder, Function<PacketBuffer, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        byIndex.put(index, new Message<>(type, encoder, decoder, handler));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayerEntity p : target.players()) wire.toClient(p, this, encode(message));
    }

    public <M> void sendToServer(M message) { wire.toServer(this, encode(message)); }

    @SuppressWarnings("unchecked")
    private <M> PacketBuffer encode(M message) {
        for (Map.Entry<Integer, Message<?>> e : byIndex.entrySet()) {
            if (e.getValue().type == message.getClass()) {
                PacketBuffer buf = new PacketBuffer();
                buf.func_150787_b(e.getKey());
                ((Message<M>) e.getValue()).encoder.accept(message, buf);
                return buf;
            }
        }
        throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
    }

    /** Host: the receiving side decodes and handles; a decoder failure drops the packet, as a closed connection would. */
    @SuppressWarnings("unchecked")
    public void receive(PacketBuffer data, NetworkEvent.Context context) {
        Message<Object> m = (Message<Object>) byIndex.get(data.func_150792_a());
        if (m == null) throw new IllegalStateException("Unknown message index on " + name);
        Object message = m.decoder.apply(data);
        m.handler.accept(message, () -> context);
    }

    // ---- host ----

    public ResourceLocation getName() { return name; }

    public boolean versionsAccepted() {
        String v = version.get();
        return clientAccepts.test(v) && serverAccepts.test(v);
    }

    public Map<Integer, Class<?>> messages() {
        Map<Integer, Class<?>> out = new TreeMap<>();
        byIndex.forEach((i, m) -> out.put(i, m.type));
        return out;
    }
}
