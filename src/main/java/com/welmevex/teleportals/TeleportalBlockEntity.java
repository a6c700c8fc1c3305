package com.welmevex.teleportals;

import com.welmevex.teleportals.client.PortalSounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.ITeleporter;

/**
 * Per-block state for a built teleportal: its own registry id, its chosen destination, a list
 * of just-arrived players (so they don't instantly bounce back), and teleport-charge counters.
 */
public class TeleportalBlockEntity extends TileEntity implements ITickableTileEntity {

    private UUID id;
    private UUID dest;
    private String destName = "";
    /** Image timestamp of the destination's registry entry. */
    private long destImageVersion;
    /** Who placed the block. */
    private UUID owner;
    private String ownerName = "";
    /**
     * Not saved in NBT, so after every load the portal claims its registry entry again on its
     * first server tick.
     */
    private boolean registered;

    /** Ticks of continuous contact per player (only counted while the portal has a destination). */
    private final Map<UUID, Integer> charge = new HashMap<>();
    /** Players who already arrived here and must step out and back in to use it again. */
    private final Set<UUID> ignore = new HashSet<>();

    public TeleportalBlockEntity() {
        super(ModBlockEntities.TELEPORTAL.get());
    }

    @Nullable public UUID id() { return id; }
    @Nullable public UUID dest() { return dest; }
    public String destName() { return destName; }
    public long destImageVersion() { return destImageVersion; }
    /**
     * Both parts must hold. refreshDest clears the name when the registry entry is gone, so a
     * stale dest alone never counts as a destination.
     */
    public boolean hasDestination() { return dest != null && !destName.isEmpty(); }

    public void setOwner(PlayerEntity player) {
        owner = player.func_110124_au();
        ownerName = player.func_146103_bH().getName();
        func_70296_d();
    }

    /** Register this portal with the world registry (gives it an id) once it's in the world. */
    public void ensureRegistered(ServerWorld level) {
        if (registered) return;
        MinecraftServer server = level.func_73046_m();
        PortalNetwork reg = PortalNetwork.get(server);
        List<UUID> replaced = new ArrayList<>();
        // The claim can replace other registry entries, and their images are deleted. If the
        // returned entry's id differs from the saved one, it replaces it.
        PortalNetwork.Entry e = reg.claim(id, level.func_234923_W_(), field_174879_c, owner, ownerName, replaced);
        for (UUID r : replaced) PortalImages.deleteAll(server, r);
        if (!e.id.equals(id)) { id = e.id; func_70296_d(); sync(); }
        registered = true;
    }

    /** Called (server-side) when the player picks a destination portal. */
    public void setDestination(@Nullable UUID newDest) {
        dest = newDest;
        // When the level is not a ServerWorld, only the field changes here. The name and image are
        // resolved on the server and arrive through sync.
        if (field_145850_b instanceof ServerWorld) refreshDest(((ServerWorld) field_145850_b).func_73046_m());
        func_70296_d();
        sync();
    }

    /** Push the current tile data to all clients tracking this block so the display updates. */
    private void sync() {
        if (field_145850_b != null) field_145850_b.func_184138_a(field_174879_c, func_195044_w(), func_195044_w(), 3);
    }

    /** Re-resolve the destination's name/image; clears it if that portal no longer exists. */
    private void refreshDest(MinecraftServer server) {
        String newName = "";
        long newImage = 0;
        if (dest != null) {
            PortalNetwork.Entry e = PortalNetwork.get(server).get(dest);
            if (e == null) {
                dest = null;
            } else {
                // A lookup by an older id can return an entry with a newer id. That id is kept so
                // later lookups use it directly.
                if (!e.id.equals(dest)) { dest = e.id; func_70296_d(); }
                newName = e.name;
                newImage = e.imageTime;
            }
        }
        // Marks and syncs only on a real change, so the 40-tick polling in serverTick sends
        // nothing while the destination stays the same.
        if (!newName.equals(destName) || newImage != destImageVersion) {
            destName = newName;
            destImageVersion = newImage;
            func_70296_d();
            sync();
        }
    }

    /** Mark a player as freshly arrived so they don't immediately re-trigger this portal. */
    public void markArrived(UUID player) { ignore.add(player); }

    @Override
    public void func_73660_a() {
        if (field_145850_b == null) return;
        if (field_145850_b.field_72995_K) {
            PortalSounds.tick(this);
            return;
        }
        if (field_145850_b instanceof ServerWorld) {
            serverTick((ServerWorld) field_145850_b, field_174879_c, this);
        }
    }

    private static void serverTick(ServerWorld sLevel, BlockPos pos, TeleportalBlockEntity be) {
        be.ensureRegistered(sLevel);

        // Re-resolving every 40 ticks means renames, new pictures and removed portals reach this
        // block within 40 ticks.
        if (sLevel.func_82737_E() % 40L == 0) be.refreshDest(sLevel.func_73046_m());

        // The box is the block's inner 0.8 by 0.8 footprint, from 0.1 to 2.5 above its base, so a
        // player must stand on or in the portal.
        AxisAlignedBB box = new AxisAlignedBB(pos.func_177958_n() + 0.1, pos.func_177956_o() + 0.1, pos.func_177952_p() + 0.1,
            pos.func_177958_n() + 0.9, pos.func_177956_o() + 2.5, pos.func_177952_p() + 0.9);
        List<ServerPlayerEntity> inside = sLevel.func_217357_a(ServerPlayerEntity.class, box);

        // Keeps idle portals cheap. This is taken only after both collections have emptied, which
        // the retainAll calls below do on the first tick with nobody inside.
        if (inside.isEmpty() && be.charge.isEmpty() && be.ignore.isEmpty()) return;

        Set<UUID> inBox = new HashSet<>();
        for (ServerPlayerEntity p : inside) inBox.add(p.func_110124_au());
        // Leaving the box resets a player: their charge starts over, and if they were ignored they
        // can use the portal again.
        be.ignore.retainAll(inBox);
        be.charge.keySet().retainAll(inBox);

        for (ServerPlayerEntity p : inside) {
            UUID id = p.func_110124_au();
            if (be.ignore.contains(id)) continue;
            if (!be.hasDestination()) {
                p.func_146105_b(new StringTextComponent("This teleportal has no destination. Right-click it to choose one."), true);
                // Ignoring the player shows the message once per entry instead of every tick.
                be.ignore.add(id);
                continue;
            }
            // Counts consecutive ticks inside. With CHARGE_TICKS at 40, the teleport fires on the
            // 40th tick in the box.
            int c = be.charge.merge(id, 1, Integer::sum);
            if (c == 1) {
                // Sound when the charge-up starts.
                sLevel.func_184133_a(null, pos, SoundEvents.field_193808_ex, SoundCategory.BLOCKS, 0.9f, 1.0f);
            }
            // Particles around the player on every tick of the charge-up.
            sLevel.func_195598_a(ParticleTypes.field_197599_J,
                p.func_226277_ct_(), p.func_226278_cu_() + 1.0, p.func_226281_cx_(), 4, 0.3, 0.7, 0.3, 0.4);
            // The charge is cleared and the player ignored before teleporting, so even a failed
            // teleport needs stepping out and back in to retry.
            if (c >= Config.CHARGE_TICKS.get()) {
                be.charge.remove(id);
                be.ignore.add(id);
                be.teleport(sLevel, p);
            }
        }
    }

    private void teleport(ServerWorld from, ServerPlayerEntity player) {
        PortalNetwork reg = PortalNetwork.get(from.func_73046_m());
        // dest may be stale since the last refresh. Each failure below tells the player and
        // returns without moving anyone.
        PortalNetwork.Entry e = reg.get(dest);
        if (e == null) {
            player.func_146105_b(new StringTextComponent("That teleportal no longer exists."), true);
            refreshDest(from.func_73046_m());
            return;
        }
        ServerWorld to = from.func_73046_m().func_71218_a(e.dimKey());
        if (to == null) {
            player.func_146105_b(new StringTextComponent("That dimension is not available."), true);
            return;
        }
        if (to != from && !Config.ALLOW_CROSS_DIMENSION.get()) {
            player.func_146105_b(new StringTextComponent("Teleporting between dimensions is turned off."), true);
            return;
        }

        // Make sure the destination chunk is loaded, then check the portal still stands there.
        to.func_175726_f(e.pos);
        // The block itself decides. If it is gone, the registry entry is removed, so other portals
        // drop it on their next refresh.
        if (!(to.func_180495_p(e.pos).func_177230_c() instanceof TeleportalBlock)) {
            reg.remove(e.id);
            player.func_146105_b(new StringTextComponent("That teleportal has been destroyed."), true);
            refreshDest(from.func_73046_m());
            return;
        }

        // Make the destination portal ignore this player so they don't bounce straight back.
        TileEntity otherTe = to.func_175625_s(e.pos);
        // Marked before the move, so a player landing inside the destination's box does not start
        // charging there.
        if (otherTe instanceof TeleportalBlockEntity) {
            ((TeleportalBlockEntity) otherTe).markArrived(player.func_110124_au());
        }

        // Mobs this player leads on a leash within 16 blocks (not riding or ridden) come along.
        List<MobEntity> leashed = Config.LEASHED_MOBS_TRAVEL.get()
            ? from.func_175647_a(MobEntity.class, player.func_174813_aQ().func_186662_g(16.0),
                m -> m.func_70089_S() && m.func_110167_bD() && m.func_110166_bE() == player
                    && !m.func_184218_aH() && !m.func_184207_aI())
            : Collections.emptyList();

        // Sound at the source, then move the player onto the destination portal.
        from.func_184133_a(null, field_174879_c, SoundEvents.field_187534_aX, SoundCategory.PLAYERS, 0.7f, 1.2f);
        // Lands centred, 0.13 above the block's base, keeping the player's facing. The fall
        // distance is reset so the jump is not counted as a fall.
        player.func_200619_a(to, e.pos.func_177958_n() + 0.5, e.pos.func_177956_o() + 0.13, e.pos.func_177952_p() + 0.5, player.field_70177_z, player.field_70125_A);
        player.field_70143_R = 0f;

        // Leashed mobs are spread in rings of six around the destination; mobs already in the
        // destination dimension are moved directly, the others change dimension.
        int i = 0;
        for (MobEntity mob : leashed) {
            // Six angles 60 degrees apart per ring, and each ring is 0.12 wider. Mob 0 sits at
            // radius 0.3, mob 6 at 0.42, mob 12 at 0.54.
            double a = i * Math.PI / 3;
            double rr = 0.3 + 0.12 * (i / 6);
            double tx = e.pos.func_177958_n() + 0.5 + Math.cos(a) * rr;
            double tz = e.pos.func_177952_p() + 0.5 + Math.sin(a) * rr;
            double ty = e.pos.func_177956_o() + 0.13;
            i++;
            // Mobs already in the target world are placed directly. The others go through Placer,
            // which applies the same spot after the dimension change.
            if (mob.field_70170_p == to) {
                // Stop any pathing so the mob stays where it is put.
                mob.func_70661_as().func_75499_g();
                mob.func_70012_b(tx, ty, tz, mob.field_70177_z, mob.field_70125_A);
                mob.func_213317_d(Vector3d.field_186680_a);
                mob.field_70143_R = 0f;
            } else {
                mob.changeDimension(to, new Placer(tx, ty, tz));
            }
        }
        to.func_184133_a(null, e.pos, SoundEvents.field_187534_aX, SoundCategory.PLAYERS, 0.7f, 1.2f);
        player.func_146105_b(new StringTextComponent("Arrived at " + e.name), true);
    }

    /** Puts a mob at a fixed spot after it changes dimension. */
    private static final class Placer implements ITeleporter {
        private final double x, y, z;
        Placer(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

        @Override
        public Entity placeEntity(Entity entity, ServerWorld currentWorld, ServerWorld destWorld,
                                  float yaw, Function<Boolean, Entity> repositionEntity) {
            // If repositioning yields null, nothing is placed and null is returned unchanged.
            Entity moved = repositionEntity.apply(false);
            if (moved != null) {
                moved.func_70012_b(x, y, z, moved.field_70177_z, moved.field_70125_A);
                // Stop its motion and reset its fall distance on arrival.
                moved.func_213317_d(Vector3d.field_186680_a);
                moved.field_70143_R = 0f;
            }
            return moved;
        }
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        super.func_189515_b(tag);
        // Null UUIDs are left out of the tag, and reading treats a missing key as null. The
        // strings and the image version are always written.
        if (id != null) tag.func_186854_a("portalId", id);
        if (dest != null) tag.func_186854_a("dest", dest);
        tag.func_74778_a("destName", destName);
        tag.func_74772_a("destImage", destImageVersion);
        if (owner != null) tag.func_186854_a("owner", owner);
        tag.func_74778_a("ownerName", ownerName);
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        super.func_230337_a_(state, tag);
        id = tag.func_186855_b("portalId") ? tag.func_186857_a("portalId") : null;
        dest = tag.func_186855_b("dest") ? tag.func_186857_a("dest") : null;
        destName = tag.func_74779_i("destName");
        destImageVersion = tag.func_74763_f("destImage");
        owner = tag.func_186855_b("owner") ? tag.func_186857_a("owner") : null;
        ownerName = tag.func_74779_i("ownerName");
    }

    // Sync: copy all NBT to the client and treat it as the initial tag, so the client knows the
    // destination to draw. setDestination() pushes updates via a block update.
    @Override
    public CompoundNBT func_189517_E_() { return func_189515_b(new CompoundNBT()); }

    @Nullable
    @Override
    public SUpdateTileEntityPacket func_189518_D_() {
        // The update packet carries the full tag, and onDataPacket feeds it through the same path
        // as the initial tag, so clients always get a full snapshot.
        return new SUpdateTileEntityPacket(field_174879_c, 0, func_189517_E_());
    }

    @Override
    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
        handleUpdateTag(func_195044_w(), pkt.func_148857_g());
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // Extends half a block past each side and 3.6 up, so the drawn portal is not culled while
        // its edges are still visible.
        BlockPos p = field_174879_c;
        return new AxisAlignedBB(p.func_177958_n() - 0.5, p.func_177956_o(), p.func_177952_p() - 0.5,
            p.func_177958_n() + 1.5, p.func_177956_o() + 3.6, p.func_177952_p() + 1.5);
    }
}
