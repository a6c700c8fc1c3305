// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

public class ServerPlayerEntity extends PlayerEntity {
    public final MinecraftServer field_71133_b;
    /** Host: the status messages sent to this player, in order. */
    public final List<String> messages = new ArrayList<>();

    public ServerPlayerEntity(MinecraftServer server, ServerWorld world, GameProfile profile) {
        super(world, profile);
        this.field_71133_b = server;
    }

    public boolean func_211513_k(int level) { return field_71133_b.getPermissionLevel(func_146103_bH()) >= level; }

    /** Same world: moves there; another world: leaves this one and is added to that one. */
    public void func_200619_a(ServerWorld world, double x, double y, double z, float yaw, float pitch) {
        stopRiding();
        if (world != field_70170_p) {
            ((ServerWorld) field_70170_p).removeEntity(this);
            world.addEntity(this);
        }
        func_70012_b(x, y, z, yaw, pitch);
    }

    @Override
    public void func_146105_b(ITextComponent message, boolean actionBar) {
        String line = "[" + func_146103_bH().getName() + (actionBar ? " action bar] " : " chat] ") + message.getString();
        messages.add(line);
        System.out.println(line);
    }
}
