// Stand-in of Minecraft 1.16.5 / Forge 36 for running the Teleportals mod here; not the real thing.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

/**
 * Plays the game for a player: java host.Example GAME_DIR [--xaero], then one action a line on
 * standard input (see README). Prints what the player would see or hear.
 */
public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : "run");
        boolean xaero = Arrays.asList(args).contains("--xaero");
        Game game = Game.start(dir, xaero);
        Game.loadReport().forEach(l -> System.out.println("[load] " + l));
        System.out.println("[host] server started in " + dir.toAbsolutePath().resolve("world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (!run(game, line.split("\\s+"), line)) break;
            } catch (RuntimeException e) {
                System.out.println("[host] " + e);
            }
        }
        game.stop();
        System.out.println("[host] server stopped");
    }

    private static boolean run(Game game, String[] a, String line) throws Exception {
        Minecraft mc = game.client;
        switch (a[0]) {
            case "join": game.join(a[1], a.length > 2 && a[2].equals("op")); break;
            case "leave": game.leave(a[1]); break;
            case "move": game.move(a[1], d(a[2]), d(a[3]), d(a[4]), a.length > 5 ? a[5] : null); break;
            case "turn": game.turn(a[1], (float) d(a[2]), (float) d(a[3])); break;
            case "place": game.place(a[1], pos(a, 2)); break;
            case "use": System.out.println("[host] " + game.use(a[1], pos(a, 2))); break;
            // Only replaces the block with air on the server, so none of a real player break
            // happens here: no break event and no drops.
            case "break": game.world(a.length > 4 ? a[4] : "overworld").setBlockState(pos(a, 1), Blocks.AIR.defaultState()); break;
            case "mob": game.mob(a[1], a.length > 2 && a[2].equals("rider")); break;
            case "where": {
                for (ServerWorld w : game.server.worlds()) for (Entity e : w.entities()) {
                    String name = e instanceof MobEntity ? ((MobEntity) e).getName() : ((ServerPlayerEntity) e).func_146103_bH().getName();
                    System.out.printf("[where] %s in %s at %.2f %.2f %.2f yaw %.1f fall %.1f%n", name, w.func_234923_W_().func_240901_a_(),
                            e.func_226277_ct_(), e.func_226278_cu_(), e.func_226281_cx_(), e.field_70177_z, e.field_70143_R);
                }
                break;
            }
            case "blocks": {
                for (ServerWorld w : game.server.worlds()) for (TileEntity te : w.tileEntities().values()) {
                    System.out.println("[block] " + w.func_234923_W_().func_240901_a_() + " " + te.func_189515_b(new CompoundNBT()));
                }
                break;
            }
            case "files": {
                Path d = game.server.func_240776_a_(net.minecraft.world.storage.FolderName.field_237253_i_).resolve("teleportals");
                if (Files.isDirectory(d)) try (Stream<Path> s = Files.list(d)) {
                    s.sorted().forEach(f -> System.out.println("[file] " + f.getFileName() + " " + f.toFile().length() + " bytes"));
                }
                break;
            }
            case "tick": game.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1); break;
            case "click": case "release": {
                mc.mouseX = (int) d(a[1]);
                mc.mouseY = (int) d(a[2]);
                int button = a.length > 3 && a[3].equals("right") ? 1 : 0;
                if (mc.field_71462_r == null) break;
                if (a[0].equals("click")) mc.field_71462_r.func_231044_a_(d(a[1]), d(a[2]), button);
                else mc.field_71462_r.func_231048_c_(d(a[1]), d(a[2]), button);
                break;
            }
            case "scroll": if (mc.field_71462_r != null) mc.field_71462_r.func_231043_a_(d(a[1]), d(a[2]), d(a[3])); break;
            // Sends one drag event carrying the whole movement, where a real mouse sends many
            // small drag events along the way.
            case "drag": {
                if (mc.field_71462_r == null) break;
                mc.field_71462_r.func_231044_a_(d(a[1]), d(a[2]), 0);
                mc.field_71462_r.func_231045_a_(d(a[3]), d(a[4]), 0, d(a[3]) - d(a[1]), d(a[4]) - d(a[2]));
                mc.field_71462_r.func_231048_c_(d(a[3]), d(a[4]), 0);
                break;
            }
            case "type": if (mc.field_71462_r != null) for (char c : line.substring(5).toCharArray()) mc.field_71462_r.func_231042_a_(c, 0); break;
            case "key": {
                int code = a[1].equals("Enter") ? 257 : a[1].equals("Escape") ? 256 : a[1].equals("Backspace") ? 259 : a[1].equals("Tab") ? 258 : Integer.parseInt(a[1]);
                if (mc.field_71462_r != null) mc.field_71462_r.func_231046_a_(code, 0, 0);
                break;
            }
            case "screen": {
                if (mc.field_71462_r == null) {
                    System.out.println("[screen] none");
                    break;
                }
                mc.renderFrame();
                System.out.println("[screen] " + mc.field_71462_r.getClass().getSimpleName());
                GuiCanvas.current().texts().forEach(t -> System.out.println("[screen] text " + t));
                mc.field_71462_r.describeWidgets().forEach(t -> System.out.println("[screen] widget " + t));
                if (a.length > 1) {
                    GuiCanvas.current().save(Paths.get(a[1]));
                    System.out.println("[screen] saved " + a[1]);
                }
                break;
            }
            case "frame": mc.lastFrame.forEach(l -> System.out.println("[frame] " + l)); break;
            case "hud": System.out.printf("[hud] fade %.2f%n", mc.hudFade); break;
            case "sounds": {
                for (ISound s : mc.func_147118_V().playing()) {
                    System.out.printf("[sound] playing %s%s at %.1f %.1f %.1f%n", s.getSoundLocation(), s.canRepeat() ? " (looping)" : "", s.getX(), s.getY(), s.getZ());
                }
                if (mc.field_71441_e != null) {
                    mc.field_71441_e.sounds.forEach(s -> System.out.println("[sound] heard " + s));
                    mc.field_71441_e.sounds.clear();
                    if (!mc.field_71441_e.particles.isEmpty()) System.out.println("[particles] " + mc.field_71441_e.particles.size() + " " + new java.util.TreeSet<>(mc.field_71441_e.particles));
                    mc.field_71441_e.particles.clear();
                }
                break;
            }
            case "textures": mc.func_110434_K().names().forEach(n -> System.out.println("[texture] " + n)); break;
            case "waypoints": xaero.hud.minimap.BuiltInHudModules.describe().forEach(l -> System.out.println("[waypoint] " + l)); break;
            case "restart": game.restart(); System.out.println("[host] server restarted"); break;
            case "quit": return false;
            default: System.out.println("[host] unknown action " + a[0]);
        }
        return true;
    }

    private static double d(String s) { return Double.parseDouble(s); }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }
}
