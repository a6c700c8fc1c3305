// Stand-in of Forge 36 (Minecraft 1.16.5) for running the Teleportals mod here; not the real thing.
package net.minecraftforge.fml.client.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;

public final class ClientRegistry {
    /** Host: the bound renderer factories, by tile-entity type. */
    public static final Map<TileEntityType<?>, Function<TileEntityRendererDispatcher, ? extends TileEntityRenderer<?>>> RENDERERS = new LinkedHashMap<>();

    private ClientRegistry() {}

    public static <T extends TileEntity> void bindTileEntityRenderer(TileEntityType<T> type,
            Function<? super TileEntityRendererDispatcher, ? extends TileEntityRenderer<? super T>> factory) {
        RENDERERS.put(type, d -> factory.apply(d));
    }
}
