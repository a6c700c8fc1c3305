// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.block.material;

public final class MaterialColor {
    public static final MaterialColor AIR = new MaterialColor(0);
    public static final MaterialColor field_151679_y = new MaterialColor(0x4C7F99);
    public final int colorValue;

    private MaterialColor(int colorValue) { this.colorValue = colorValue; }
}
