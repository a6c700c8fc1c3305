// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.util;

public final class SoundEvents {
    public static final SoundEvent field_187534_aX = new SoundEvent(new ResourceLocation("entity.enderman.teleport"));
    public static final SoundEvent field_193808_ex = new SoundEvent(new ResourceLocation("block.note_block.chime"));

    private SoundEvents() {}
}
