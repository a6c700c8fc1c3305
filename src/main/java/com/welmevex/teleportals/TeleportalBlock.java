/*
 * Defines the teleportal block: a thin slab with a block entity that, when a player places it on
 * the server, gets an owner, a network registration and optionally a picture request sent to the
 * placer. Using it on the server registers it if needed and sends the player a menu packet with
 * its own entry, current destination and the network list. Replacing it with a different block
 * removes its network entry and sidecar images. On the client it only draws particles and a faint
 * sound.
 */
package com.welmevex.teleportals;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.block.material.MaterialColor;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.ToolType;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * A thin swirling slab. Interacting with it opens the destination menu; portals can
 * point at each other across dimensions.
 */
public class TeleportalBlock extends Block {

    /**
     * Full width and depth but only 2 of 16 pixels tall; the shape override returns it for every
     * state.
     */
    private static final VoxelShape SHAPE = Block.func_208617_a(0, 0, 0, 16, 2, 16);

    public TeleportalBlock() {
        // Harvested with a pickaxe at level 0; the lambda gives every state the same value, 12.
        super(AbstractBlock.Properties.func_200949_a(Material.field_151576_e, MaterialColor.field_151679_y)
                .func_200948_a(2.5F, 6.0F)
                .func_200947_a(SoundType.field_185851_d)
                .harvestTool(ToolType.PICKAXE)
                .harvestLevel(0)
                .func_235838_a_(s -> 12)
                .func_226896_b_());
    }

    @Override
    public VoxelShape func_220053_a(BlockState state, IBlockReader level, BlockPos pos, ISelectionContext ctx) {
        return SHAPE;
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        // Each placed block gets its own block entity, which holds the id, owner and destination
        // read below.
        return new TeleportalBlockEntity();
    }

    @Override
    public void func_180633_a(World level, BlockPos pos, BlockState state,
                            @Nullable LivingEntity placer, ItemStack stack) {
        // Super runs first; the block entity is then read back from the world at pos.
        super.func_180633_a(level, pos, state, placer, stack);
        // Give the portal its owner and register it in the network right away.
        TileEntity te = level.func_175625_s(pos);
        // Only on the server and only for a player placer; the client-flag check is what makes the
        // ServerWorld cast below valid.
        if (!level.field_72995_K && placer instanceof PlayerEntity && te instanceof TeleportalBlockEntity) {
            PlayerEntity player = (PlayerEntity) placer;
            TeleportalBlockEntity tp = (TeleportalBlockEntity) te;
            // The owner is set before registration, so the block entity already carries it when
            // ensureRegistered runs.
            tp.setOwner(player);
            tp.ensureRegistered((ServerWorld) level);
            // When enabled, ask the placer's client to take pictures of the new portal.
            if (Config.PORTAL_PICTURES.get() && Config.PICTURES_ON_PLACEMENT.get()
                    && placer instanceof ServerPlayerEntity && tp.id() != null) {
                // Only reached when registration left the block with an id, since the capture
                // request is keyed by it.
                Network.sendCapture((ServerPlayerEntity) placer, tp.id(), pos, 20, 0);
            }
        }
    }

    /** Opens the destination menu for the player. */
    @Override
    public ActionResultType func_225533_a_(BlockState state, World level, BlockPos pos, PlayerEntity player,
                                Hand hand, BlockRayTraceResult hit) {
        // The client just reports success; the menu contents come from the server's packet.
        if (level.field_72995_K) {
            return ActionResultType.SUCCESS;
        }
        TileEntity te = level.func_175625_s(pos);
        if (!(player instanceof ServerPlayerEntity) || !(te instanceof TeleportalBlockEntity)) {
            return ActionResultType.CONSUME;
        }
        ServerPlayerEntity sp = (ServerPlayerEntity) player;
        TeleportalBlockEntity be = (TeleportalBlockEntity) te;
        // Registers the block first if needed, so a block with no id or no entry gets one before
        // the lookup below.
        be.ensureRegistered((ServerWorld) level);
        PortalNetwork net = PortalNetwork.get(sp.field_71133_b);
        PortalNetwork.Entry self = net.get(be.id());
        if (self == null) return ActionResultType.CONSUME;
        // Renaming is owner-only (ops bypass) when the config says so.
        final boolean canRename = !Config.RENAME_OWNER_ONLY.get()
                || self.owner.equals(sp.func_110124_au()) || Perms.isOp(sp);
        // A copy of the entries in registration order, since PortalNetwork keeps them in a
        // LinkedHashMap; the cap keeps only the first 2000, so portals registered after those are
        // left out of the menu.
        List<PortalNetwork.Entry> list = new ArrayList<>(net.all());
        if (list.size() > 2000) list = list.subList(0, 2000); // cap the list sent in one packet
        // A block with no destination sends the zero id, so the packet's current field is never
        // null.
        UUID current = be.dest() == null ? new UUID(0, 0) : be.dest();
        Network.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp),
                new OpenScreenPacket(pos, self.id, current, canRename, self.name, list));
        return ActionResultType.CONSUME;
    }

    @Override
    public void func_196243_a(BlockState state, World level, BlockPos pos, BlockState newState, boolean moving) {
        // Runs only when the new state is a different block, on the server and with a server
        // present; a state change of the same block keeps the portal registered.
        if (!state.func_203425_a(newState.func_177230_c()) && !level.field_72995_K && level.func_73046_m() != null) {
            TileEntity te = level.func_175625_s(pos);
            if (te instanceof TeleportalBlockEntity && ((TeleportalBlockEntity) te).id() != null) {
                UUID id = ((TeleportalBlockEntity) te).id();
                // remove bumps version, so the next once-a-second broadcast sends every client a
                // list without this portal; images are deleted whether or not an entry was found.
                PortalNetwork.get(level.func_73046_m()).remove(id);
                PortalImages.deleteAll(level.func_73046_m(), id);
            }
        }
        // Super runs last, so the block entity is still in place when its id is read above.
        super.func_196243_a(state, level, pos, newState, moving);
    }

    /** Portal particles over the slab and a quiet ambient hum. */
    @Override
    public void func_180655_c(BlockState state, World level, BlockPos pos, Random r) {
        // About half the calls emit one particle over the middle 0.6 of the block, just above the
        // 0.125-high slab top, rising at 0.03 to 0.06.
        if (r.nextInt(2) == 0) {
            level.func_195594_a(ParticleTypes.field_197624_q,
                    pos.func_177958_n() + 0.2 + r.nextDouble() * 0.6, pos.func_177956_o() + 0.15,
                    pos.func_177952_p() + 0.2 + r.nextDouble() * 0.6,
                    0, 0.03 + r.nextDouble() * 0.03, 0);
        }
        // About one call in eight plays the sound at the block centre with volume 0.05 and pitch
        // 1.9.
        if (r.nextInt(8) == 0) {
            level.func_184134_a(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5,
                    SoundEvents.field_193808_ex, SoundCategory.BLOCKS,
                    0.05F, 1.9F, false);
        }
    }
}
