// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.tileentity;

import javax.annotation.Nullable;

import net.minecraft.block.BlockState;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class TileEntity {
    private final TileEntityType<?> type;
    @Nullable protected World field_145850_b;
    protected BlockPos field_174879_c = new BlockPos(0, 0, 0);
    @Nullable private BlockState cachedState;

    public TileEntity(TileEntityType<?> type) { this.type = type; }

    public TileEntityType<?> getType() { return type; }

    @Nullable public World func_145831_w() { return field_145850_b; }

    public BlockPos func_174877_v() { return field_174879_c; }

    /** Host: set when the tile entity is put into a world. */
    public void setWorldAndPos(World world, BlockPos pos) {
        this.field_145850_b = world;
        this.field_174879_c = pos;
        this.cachedState = null;
    }

    public BlockState func_195044_w() {
        if (cachedState == null && field_145850_b != null) cachedState = field_145850_b.func_180495_p(field_174879_c);
        return cachedState;
    }

    /**
     * This stub only marks the chunk dirty, while the game's version also refreshes the cached
     * block state and updates comparator output for neighbours.
     */
    public void func_70296_d() {
        if (field_145850_b != null) field_145850_b.markChunkDirty(field_174879_c);
    }

    public CompoundNBT func_189515_b(CompoundNBT tag) {
        ResourceLocation id = ForgeRegistries.TILE_ENTITIES.getKey(type);
        if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
        tag.func_74778_a("id", id.toString());
        tag.func_74768_a("x", field_174879_c.func_177958_n());
        tag.func_74768_a("y", field_174879_c.func_177956_o());
        tag.func_74768_a("z", field_174879_c.func_177952_p());
        return tag;
    }

    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        field_174879_c = new BlockPos(tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z"));
    }

    public CompoundNBT func_189517_E_() { return func_189515_b(new CompoundNBT()); }

    @Nullable
    public SUpdateTileEntityPacket func_189518_D_() { return null; }

    public void onDataPacket(NetworkManager net, SUpdateTileEntityPacket pkt) {
    }

    public void handleUpdateTag(BlockState state, CompoundNBT tag) { func_230337_a_(state, tag); }

    /**
     * The one-block cube at the position, whatever the block is; Forge's default uses the block's
     * collision shape and can give an infinite box.
     */
    public AxisAlignedBB getRenderBoundingBox() {
        BlockPos p = field_174879_c;
        return new AxisAlignedBB(p.func_177958_n(), p.func_177956_o(), p.func_177952_p(),
                p.func_177958_n() + 1, p.func_177956_o() + 1, p.func_177952_p() + 1);
    }
}
