/*
 * Checks travel on the server. start() builds one scene for every test: portals 1 and 2 in the
 * overworld and portal 3 in the nether, with 1 linked to 2. Because Alice ends up in the nether,
 * each test moves her with standOn. With the default CHARGE_TICKS of 30, standing for 29 ticks
 * does nothing and the 30th sends her; she lands at the destination block's centre at y 64.13.
 * end() stops the game and puts the config back, because tests switch static Config flags off.
 */
package com.welmevex.teleportals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 6 and 7: standing on a linked portal sends the player, and the mobs she leads, to its destination. */
class TravelTest {
    private Play play;
    private ServerPlayerEntity alice;
    private TeleportalBlockEntity one, two, three;

    @AfterEach
    void end() {
        // Resets the static Config values after the game stops: tests switch ALLOW_CROSS_DIMENSION
        // and LEASHED_MOBS_TRAVEL off, and those values would carry over into the next test.
        if (play != null) play.stop();
        Play.defaultConfig();
    }

    /** Alice with Teleportal 1 at 0 64 0 linked to Teleportal 2 at 12 64 0, and Teleportal 3 at 8 64 8 in the nether. */
    private void start(String name) {
        play = Play.start(name);
        alice = play.join("Alice");
        one = play.place("Alice", 0, 64, 0);
        two = play.place("Alice", 12, 64, 0);
        play.game.move("Alice", 8.5, 64, 8.5, "the_nether");
        three = play.place("Alice", 8, 64, 8);
        one.setDestination(two.id());
    }

    /**
     * Puts Alice on the centre of the block's top at y 64.
     */
    private void standOn(int x, int z, String dim) {
        play.game.move("Alice", x + 0.5, 64, z + 0.5, dim);
    }

    /**
     * Checks the same world object, and each coordinate to within 1e-9.
     */
    private static void assertAt(Entity e, ServerWorld world, double x, double y, double z) {
        assertSame(world, e.field_70170_p);
        assertEquals(x, e.func_226277_ct_(), 1e-9);
        assertEquals(y, e.func_226278_cu_(), 1e-9);
        assertEquals(z, e.func_226281_cx_(), 1e-9);
    }

    private String lastMessage() { return alice.messages.get(alice.messages.size() - 1); }

    @Test
    void afterTheChargeSheLandsAndIsNotSentBack() {
        start("travel");
        two.setDestination(one.id());
        ServerWorld overworld = play.game.world("overworld");
        standOn(0, 0, "overworld");
        play.game.turn("Alice", 33, 12);
        alice.field_70143_R = 5;
        play.tick(29);
        assertAt(alice, overworld, 0.5, 64, 0.5);
        play.tick(1);
        assertAt(alice, overworld, 12.5, 64.13, 0.5);
        assertEquals(33, alice.field_70177_z);
        assertEquals(12, alice.field_70125_A);
        assertEquals(0, alice.field_70143_R);
        assertEquals("[Alice action bar] Arrived at Teleportal 2", lastMessage());
        play.tick(60);
        assertAt(alice, overworld, 12.5, 64.13, 0.5);
    }

    @Test
    void otherDimensionsSwitchMissingAndDestroyed() {
        start("travel-rules");
        one.setDestination(three.id());
        standOn(0, 0, "overworld");
        play.tick(30);
        assertAt(alice, play.game.world("the_nether"), 8.5, 64.13, 8.5);
        assertEquals("[Alice action bar] Arrived at Teleportal 3", lastMessage());

        Config.ALLOW_CROSS_DIMENSION.set(false);
        play.tick(1);
        standOn(0, 0, "overworld");
        play.tick(30);
        assertAt(alice, play.game.world("overworld"), 0.5, 64, 0.5);
        assertEquals("[Alice action bar] Teleporting between dimensions is turned off.", lastMessage());

        String none = "[Alice action bar] This teleportal has no destination. Right-click it to choose one.";
        standOn(12, 0, null);
        play.tick(30);
        standOn(12, 5, null);
        play.tick(1);
        standOn(12, 0, null);
        play.tick(1);
        // Alice stands on Teleportal 2, which has no destination, for 32 ticks in all, with one
        // step off to z 5 between; only two messages were sent, so the message is not repeated
        // every tick.
        assertEquals(2, alice.messages.stream().filter(none::equals).count());

        one.setDestination(two.id());
        // The block and tile entity are removed straight from the world, so the network still
        // lists Teleportal 2 until the travel attempt finds it gone and removes the entry and
        // one's link.
        play.game.world("overworld").blocks().remove(new BlockPos(12, 64, 0));
        play.game.world("overworld").removeTileEntity(new BlockPos(12, 64, 0));
        standOn(0, 0, null);
        play.tick(30);
        assertEquals("[Alice action bar] That teleportal has been destroyed.", lastMessage());
        assertAt(alice, play.game.world("overworld"), 0.5, 64, 0.5);
        assertNull(play.network().get(two.id()));
        assertNull(one.dest());
    }

    @Test
    void leashedMobsArriveInARing() {
        start("mobs");
        standOn(0, 0, "overworld");
        List<MobEntity> mobs = List.of(play.game.mob("Alice", false), play.game.mob("Alice", false));
        play.tick(30);
        for (int i = 0; i < 2; i++) {
            assertAt(mobs.get(i), play.game.world("overworld"), 12.5 + 0.3 * Math.cos(i * Math.PI / 3), 64.13, 0.5 + 0.3 * Math.sin(i * Math.PI / 3));
        }
    }

    @Test
    void mobsChangeDimensionRidersAndSwitchedOffStay() {
        start("mobs-rules");
        one.setDestination(three.id());
        standOn(0, 0, "overworld");
        ServerWorld overworld = play.game.world("overworld"), nether = play.game.world("the_nether");
        MobEntity mob = play.game.mob("Alice", false), pair = play.game.mob("Alice", true);
        Entity rider = overworld.entities().get(overworld.entities().size() - 1);
        play.tick(30);
        assertAt(alice, nether, 8.5, 64.13, 8.5);
        assertAt(mob, nether, 8.8, 64.13, 8.5);
        assertEquals(List.of(pair, rider), overworld.entities());

        Config.LEASHED_MOBS_TRAVEL.set(false);
        play.tick(1);
        standOn(0, 0, "overworld");
        MobEntity left = play.game.mob("Alice", false);
        play.tick(30);
        assertSame(nether, alice.field_70170_p);
        assertSame(overworld, left.field_70170_p);
    }
}
