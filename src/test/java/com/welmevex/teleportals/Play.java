package com.welmevex.teleportals;

import host.Game;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.block.Blocks;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fml.network.simple.SimpleChannel;

/** The game as the example plays it, in a fresh folder under target/, with what the tests look at. */
final class Play {
    final Game game;
    /** Message indexes of the packets the local client received, in order. */
    final List<Integer> toClient = new ArrayList<>();

    private Play(Game game) {
        this.game = game;
        SimpleChannel.Wire wire = SimpleChannel.wire;
        SimpleChannel.wire = new SimpleChannel.Wire() {
            @Override public boolean toClient(ServerPlayerEntity player, SimpleChannel channel, PacketBuffer data) {
                if (game.isLocal(player.func_146103_bH().getName())) toClient.add(data.peekIndex());
                return wire.toClient(player, channel, data);
            }

            @Override public void toServer(SimpleChannel channel, PacketBuffer data) { wire.toServer(channel, data); }
        };
    }

    static Play start(String name, boolean xaero) {
        try {
            Path dir = Paths.get("target", "games", name);
            if (Files.exists(dir)) try (Stream<Path> files = Files.walk(dir)) {
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
            return new Play(Game.start(dir, xaero));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static Play start(String name) { return start(name, false); }

    ServerPlayerEntity join(String name) { return game.join(name, false); }

    void tick(int n) { game.tick(n); }

    TeleportalBlockEntity place(String player, int x, int y, int z) {
        game.place(player, new BlockPos(x, y, z));
        return (TeleportalBlockEntity) game.player(player).field_70170_p.func_175625_s(new BlockPos(x, y, z));
    }

    void breakAt(String dim, int x, int y, int z) { game.world(dim).setBlockState(new BlockPos(x, y, z), Blocks.AIR.defaultState()); }

    PortalNetwork network() { return PortalNetwork.get(game.server); }

    /** The client's copy of the portal's tile entity. */
    TeleportalBlockEntity clientPortal(int x, int y, int z) {
        return (TeleportalBlockEntity) game.client.field_71441_e.func_175625_s(new BlockPos(x, y, z));
    }

    Screen screen() { return game.client.field_71462_r; }

    /** Renders the open screen and gives the strings it drew. */
    List<String> screenTexts() {
        game.client.renderFrame();
        List<String> out = new ArrayList<>();
        for (String t : host.GuiCanvas.current().texts()) out.add(t.substring(t.indexOf('"') + 1, t.length() - 1));
        return out;
    }

    /** What the last frame drew for the teleportal at x y z: its layers and label. */
    List<String> drawn(int x, int y, int z) {
        List<String> out = new ArrayList<>();
        boolean in = false;
        for (String l : game.client.lastFrame) {
            if (l.startsWith("object ")) in = l.equals("object teleportal at " + x + " " + y + " " + z);
            else if (in) out.add(l);
        }
        return out;
    }

    /** Message indexes of the packets the local client sends to the server from now on, in order. */
    List<Integer> watchToServer() {
        List<Integer> sent = new ArrayList<>();
        SimpleChannel.Wire wire = SimpleChannel.wire;
        SimpleChannel.wire = new SimpleChannel.Wire() {
            @Override public boolean toClient(ServerPlayerEntity player, SimpleChannel channel, PacketBuffer data) { return wire.toClient(player, channel, data); }

            @Override public void toServer(SimpleChannel channel, PacketBuffer data) {
                sent.add(data.peekIndex());
                wire.toServer(channel, data);
            }
        };
        return sent;
    }

    void stop() {
        try {
            game.stop();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** From now on (until a restart replaces the wire), keeps each portal list the local client gets, decoded. */
    List<List<PortalNetwork.Entry>> recordLists() {
        List<List<PortalNetwork.Entry>> lists = new ArrayList<>();
        SimpleChannel.Wire wire = SimpleChannel.wire;
        SimpleChannel.wire = new SimpleChannel.Wire() {
            @Override public boolean toClient(ServerPlayerEntity player, SimpleChannel channel, PacketBuffer data) {
                if (!game.isLocal(player.func_146103_bH().getName()) || data.peekIndex() != 7) return wire.toClient(player, channel, data);
                data.func_150792_a();
                PortalListPacket list = PortalListPacket.decode(data);
                lists.add(list.list);
                PacketBuffer again = new PacketBuffer();
                again.func_150787_b(7);
                PortalListPacket.encode(list, again);
                return wire.toClient(player, channel, again);
            }

            @Override public void toServer(SimpleChannel channel, PacketBuffer data) { wire.toServer(channel, data); }
        };
        return lists;
    }

    /** Alice's Teleportal 1 at 0 64 0 with its pictures taken, and one at 3 64 0 linked to it, Alice at x 64 z. */
    TeleportalBlockEntity linkedToPictured(double x, double z) {
        TeleportalBlockEntity one = place("Alice", 0, 64, 0);
        tick(40);
        place("Alice", 3, 64, 0);
        game.move("Alice", x, 64, z, null);
        Network.CHANNEL.sendToServer(new SelectPacket(new BlockPos(3, 64, 0), one.id()));
        tick(2);
        return one;
    }

    /** Puts the common config back to its defaults (its values are statics shared by a class's tests). */
    static void defaultConfig() {
        Config.CHARGE_TICKS.set(30);
        for (SimpleConfig.BooleanValue v : List.of(Config.ALLOW_CROSS_DIMENSION, Config.RENAME_OWNER_ONLY, Config.PORTAL_PICTURES,
                Config.PICTURES_ON_PLACEMENT, Config.LEASHED_MOBS_TRAVEL, Config.PORTAL_HUM)) v.set(true);
    }
}
