// Stand-in of Xaero's Minimap for running the Teleportals mod here; not the real thing.
package xaero.hud.path;

import java.util.ArrayList;
import java.util.List;

/** A path of parts; prints as the parts joined by "/". */
public final class XaeroPath {
    private final List<String> parts;

    private XaeroPath(List<String> parts) {
        this.parts = List.copyOf(parts);
    }

    public static XaeroPath root(String name) {
        return new XaeroPath(List.of(name));
    }

    public XaeroPath resolve(String child) {
        List<String> p = new ArrayList<>(parts);
        p.add(child);
        return new XaeroPath(p);
    }

    @Override public String toString() { return String.join("/", parts); }

    @Override public boolean equals(Object o) { return o instanceof XaeroPath && ((XaeroPath) o).parts.equals(parts); }

    @Override public int hashCode() { return parts.hashCode(); }
}
