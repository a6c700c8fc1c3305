// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.block;

import java.util.function.ToIntFunction;

import net.minecraft.block.material.Material;
import net.minecraft.block.material.MaterialColor;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.shapes.ISelectionContext;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.common.ToolType;

public abstract class AbstractBlock {
    protected final Properties properties;

    protected AbstractBlock(Properties properties) { this.properties = properties; }

    public VoxelShape func_220053_a(BlockState state, IBlockReader world, BlockPos pos, ISelectionContext ctx) {
        return VoxelShape.FULL;
    }

    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos, PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        return ActionResultType.PASS;
    }

    /** Removes the tile entity when the block changes to another (Forge: or the new state has none). */
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.hasTileEntity() && (state.func_177230_c() != newState.func_177230_c() || !newState.hasTileEntity())) {
            world.removeTileEntity(pos);
        }
    }

    public abstract static class AbstractBlockState {
        private final Block block;

        protected AbstractBlockState(Block block) { this.block = block; }

        public Block func_177230_c() { return block; }

        public boolean func_203425_a(Block other) { return block == other; }

        public boolean hasTileEntity() { return block.hasTileEntity((BlockState) this); }

        @Override public String toString() {
            Object key = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(block);
            return "Block{" + key + "}";
        }
    }

    public static class Properties {
        final Material material;
        float hardness, resistance;
        SoundType sound;
        ToolType harvestTool;
        int harvestLevel = -1;
        ToIntFunction<BlockState> light = s -> 0;
        boolean solid = true;

        private Properties(Material material) { this.material = material; }

        /**
         * The MaterialColor argument is dropped in this stub, whereas Minecraft keeps it as the
         * block's map colour.
         */
        public static Properties func_200949_a(Material material, MaterialColor colour) { return new Properties(material); }

        /**
         * Resistance is stored as given here, whereas Minecraft clamps it with Math.max(0,
         * resistance).
         */
        public Properties func_200948_a(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public Properties func_200947_a(SoundType sound) { this.sound = sound; return this; }

        public Properties harvestTool(ToolType tool) { this.harvestTool = tool; return this; }

        public Properties harvestLevel(int level) { this.harvestLevel = level; return this; }

        public Properties func_235838_a_(ToIntFunction<BlockState> light) { this.light = light; return this; }

        public Properties func_226896_b_() { this.solid = false; return this; }
    }
}
