/*
 * Registers the portal hum sound event as teleportals:portal_hum; the registry name and the
 * event's own location are the same id, and the client uses that id to find the sound's
 * definition.
 */
package com.welmevex.teleportals;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "teleportals");

    public static final RegistryObject<SoundEvent> PORTAL_HUM = SOUNDS.register("portal_hum",
            () -> new SoundEvent(new ResourceLocation("teleportals", "portal_hum")));

    private ModSounds() {
    }
}
