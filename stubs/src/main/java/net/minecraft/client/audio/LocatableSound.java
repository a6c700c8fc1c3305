// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public abstract class LocatableSound implements ISound {
    protected final ResourceLocation location;
    protected final SoundCategory category;
    protected float field_147662_b = 1.0F;
    protected float field_147663_c = 1.0F;
    protected double field_147660_d, field_147661_e, field_147658_f;
    protected boolean field_147659_g;
    protected int field_147665_h;
    protected ISound.AttenuationType field_147666_i = ISound.AttenuationType.LINEAR;

    protected LocatableSound(SoundEvent sound, SoundCategory category) {
        this.location = sound.getName();
        this.category = category;
    }

    @Override public ResourceLocation getSoundLocation() { return location; }

    @Override public SoundCategory getCategory() { return category; }

    @Override public boolean canRepeat() { return field_147659_g; }

    /**
     * Returns only the set volume, whereas Minecraft scales it by the volume of the sound chosen
     * from sounds.json.
     */
    @Override public float getVolume() { return field_147662_b; }

    @Override public double getX() { return field_147660_d; }

    @Override public double getY() { return field_147661_e; }

    @Override public double getZ() { return field_147658_f; }
}
