// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public interface ISound {
    ResourceLocation getSoundLocation();

    SoundCategory getCategory();

    boolean canRepeat();

    float getVolume();

    double getX();

    double getY();

    double getZ();

    enum AttenuationType { NONE, LINEAR }
}
