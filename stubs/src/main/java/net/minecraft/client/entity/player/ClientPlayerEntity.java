// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.ITextComponent;

public class ClientPlayerEntity extends PlayerEntity {
    public ClientPlayerEntity(ClientWorld world, GameProfile profile) { super(world, profile); }

    @Override
    public void func_146105_b(ITextComponent message, boolean actionBar) {
        System.out.println("[" + func_146103_bH().getName() + " client] " + message.getString());
    }
}
