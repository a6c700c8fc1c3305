// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class PlayerEntity extends LivingEntity {
    private final GameProfile profile;

    protected PlayerEntity(World world, GameProfile profile) {
        super(world, 0.6f, 1.8f);
        this.profile = profile;
        setUniqueId(profile.getId());
    }

    public GameProfile func_146103_bH() { return profile; }

    public abstract void func_146105_b(ITextComponent message, boolean actionBar);
}
