// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.audio;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

/**
 * Plays sounds: a sound outside the minecraft namespace must be named in that namespace's
 * assets/&lt;ns&gt;/sounds.json with its .ogg file present, else it is reported missing and not played.
 */
public class SoundHandler {
    private final List<ISound> playing = new ArrayList<>();
    private final Set<ResourceLocation> reported = new HashSet<>();

    public void func_147682_a(ISound sound) {
        if (!exists(sound.getSoundLocation())) {
            if (reported.add(sound.getSoundLocation())) System.out.println("[host] Unable to play unknown soundEvent: " + sound.getSoundLocation());
            return;
        }
        playing.add(sound);
    }

    /** Ticks the tickable sounds; finished ones drop. */
    public void tick() {
        for (ISound s : new ArrayList<>(playing)) {
            if (s instanceof ITickableSound) {
                ITickableSound t = (ITickableSound) s;
                if (!t.func_147667_k()) t.func_73660_a();
                if (t.func_147667_k()) playing.remove(s);
            } else {
                // A sound that is not tickable drops at the next tick in this stub, whereas in
                // Minecraft it plays until its audio ends.
                playing.remove(s);
            }
        }
    }

    public void stopAll() { playing.clear(); }

    public List<ISound> playing() { return playing; }

    static boolean exists(ResourceLocation sound) {
        // Any sound in the minecraft namespace counts as known in this stub, whereas Minecraft
        // also checks those against its loaded sound registry.
        if (sound.getNamespace().equals("minecraft")) return true;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try (InputStream in = cl.getResourceAsStream("assets/" + sound.getNamespace() + "/sounds.json")) {
            if (in == null) return false;
            JsonObject all = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject entry = all.getAsJsonObject(sound.getPath());
            if (entry == null) return false;
            for (JsonElement e : entry.getAsJsonArray("sounds")) {
                String name = e.isJsonObject() ? e.getAsJsonObject().get("name").getAsString() : e.getAsString();
                ResourceLocation file = new ResourceLocation(name);
                if (cl.getResource("assets/" + file.getNamespace() + "/sounds/" + file.getPath() + ".ogg") == null) return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
