/*
 * Round-trips eight packet types through a fresh PacketBuffer using each type's own encode and
 * decode. Every field is compared, and the buffer must be empty afterwards. List entries are
 * compared through seen on id, name, dim and pos; the owner name is checked separately for one
 * entry.
 */
package com.welmevex.teleportals;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.Test;

/** Every packet of the channel reads back what was written, to the last byte. */
class PacketsTest {

    private static <T> T trip(T packet, BiConsumer<T, PacketBuffer> encode, Function<PacketBuffer, T> decode) {
        PacketBuffer buf = new PacketBuffer(Unpooled.buffer());
        encode.accept(packet, buf);
        T out = decode.apply(buf);
        // No readable bytes left shows that decode read exactly what encode wrote; a field skipped
        // on one side would leave bytes behind or read past the end.
        assertEquals(0, buf.readableBytes());
        return out;
    }

    private static List<List<Object>> seen(List<PortalNetwork.Entry> list) {
        // Plain lists of field values compare element by element with equals, so Entry is compared
        // without relying on an equals of its own; the constructor's fifth and sixth values are
        // not included.
        return list.stream().map(e -> List.<Object>of(e.id, e.name, e.dim, e.pos)).collect(Collectors.toList());
    }

    @Test
    void everyPacketRoundTripsThroughAPacketBuffer() {
        UUID id = UUID.randomUUID(), other = UUID.randomUUID();
        // The negative x and the z of 30,000 check that a position keeps its sign and its larger
        // values.
        BlockPos pos = new BlockPos(-1200, 5, 30_000);
        byte[] data = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        // The second name is 64 wide characters, 192 bytes in UTF-8, and the two entries point at
        // each other's id.
        List<PortalNetwork.Entry> list = List.of(
                new PortalNetwork.Entry(id, "Home", "minecraft:overworld", pos, other, "Alice"),
                new PortalNetwork.Entry(other, "\u754c".repeat(64), "minecraft:the_nether", new BlockPos(8, 64, -8), id, "Bob"));

        OpenScreenPacket open = trip(new OpenScreenPacket(pos, id, other, false, "Home", list), OpenScreenPacket::encode, OpenScreenPacket::decode);
        assertEquals(List.of(pos, id, other, false, "Home"), List.of(open.pos, open.self, open.current, open.canRename, open.selfName));
        assertEquals(seen(list), seen(open.list));
        assertEquals("Bob", open.list.get(1).ownerName);

        SelectPacket select = trip(new SelectPacket(pos, other), SelectPacket::encode, SelectPacket::decode);
        assertEquals(List.of(pos, other), List.of(select.pos, select.dest));

        RenamePacket rename = trip(new RenamePacket(pos, "\u754c".repeat(64)), RenamePacket::encode, RenamePacket::decode);
        assertEquals(List.of(pos, "\u754c".repeat(64)), List.of(rename.pos, rename.name));

        // 20 and 300 differ, so a swapped delay and window would fail the comparison.
        CaptureRequestPacket capture = trip(new CaptureRequestPacket(id, pos, 20, 300), CaptureRequestPacket::encode, CaptureRequestPacket::decode);
        assertEquals(List.of(id, pos, 20, 300), List.of(capture.portal, capture.pos, capture.delayTicks, capture.windowTicks));

        // A negative batch value checks that the long round-trips with its sign.
        UploadImagePacket upload = trip(new UploadImagePacket(id, -5L, 2, 4, data), UploadImagePacket::encode, UploadImagePacket::decode);
        assertEquals(List.of(id, -5L, 2, 4), List.of(upload.portal, upload.batch, upload.slot, upload.count));
        assertArrayEquals(data, upload.data);

        assertEquals(id, trip(new RequestImagePacket(id), RequestImagePacket::encode, RequestImagePacket::decode).portal);

        ImagePacket image = trip(new ImagePacket(id, 1234L, 3, 4, data), ImagePacket::encode, ImagePacket::decode);
        assertEquals(List.of(id, 1234L, 3, 4), List.of(image.portal, image.version, image.slot, image.count));
        assertArrayEquals(data, image.data);

        assertEquals(seen(list), seen(trip(new PortalListPacket(list), PortalListPacket::encode, PortalListPacket::decode).list));
    }
}
