// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.renderer.tileentity;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.tileentity.TileEntity;

public abstract class TileEntityRenderer<T extends TileEntity> {
    protected final TileEntityRendererDispatcher renderDispatcher;

    public TileEntityRenderer(TileEntityRendererDispatcher dispatcher) { this.renderDispatcher = dispatcher; }

    /** render */
    public abstract void func_225616_a_(T tileEntity, float partialTicks, MatrixStack matrixStack,
                                        IRenderTypeBuffer buffers, int light, int overlay);
}
