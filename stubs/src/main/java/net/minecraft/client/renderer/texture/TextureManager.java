// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client.renderer.texture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

/**
 * Textures by name: registered ones (dynamic textures) and resource ones, which exist when
 * {@code assets/<namespace>/<path>} is on the context class loader. A missing one is logged once
 * as {@code [host] Missing texture: <name>}.
 */
public class TextureManager {
    private final Map<ResourceLocation, Texture> registered = new HashMap<>();
    private final Set<ResourceLocation> resources = new HashSet<>();
    private final Set<ResourceLocation> reported = new HashSet<>();
    private ResourceLocation bound;

    /** loadTexture: registers; a different texture registered under that name before is closed. */
    public void func_229263_a_(ResourceLocation name, Texture texture) {
        Texture old = registered.put(name, texture);
        if (old != null && old != texture) old.close();
    }

    /** deleteTexture: unregisters and closes it. */
    public void func_147645_c(ResourceLocation name) {
        Texture old = registered.remove(name);
        if (old != null) old.close();
        if (name.equals(bound)) bound = null;
    }

    /** bindTexture: binds; a name neither registered nor found as a resource is reported missing once. */
    public void func_110577_a(ResourceLocation name) {
        if (require(name)) bound = name;
    }

    /** Host: registered, or present as assets/ns/path on the class path. No logging. */
    public boolean exists(ResourceLocation name) {
        if (registered.containsKey(name) || resources.contains(name)) return true;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = TextureManager.class.getClassLoader();
        if (cl.getResource("assets/" + name.getNamespace() + "/" + name.getPath()) != null) {
            resources.add(name);
            return true;
        }
        return false;
    }

    /** Host: exists(name); if not, logs "Missing texture" the first time. */
    public boolean require(ResourceLocation name) {
        if (exists(name)) return true;
        if (reported.add(name)) System.out.println("[host] Missing texture: " + name);
        return false;
    }

    /** Host: names of registered (dynamic) textures, sorted. */
    public List<String> names() {
        List<String> out = new ArrayList<>();
        for (ResourceLocation r : registered.keySet()) out.add(r.toString());
        out.sort(null);
        return out;
    }

    /** Host: the registered texture, or null. */
    public Texture get(ResourceLocation name) { return registered.get(name); }

    /** Host: last bound name, or null. */
    public ResourceLocation bound() { return bound; }

    /** Host: names reported missing so far. */
    public Set<ResourceLocation> missing() { return new HashSet<>(reported); }
}
