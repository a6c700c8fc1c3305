// Stand-in of Minecraft 1.16.5 for running the Teleportals mod here; not the real thing.
package net.minecraft.client;

public class MainWindow {
    private final int fbWidth, fbHeight, guiScale;

    /** Host */
    public MainWindow(int fbWidth, int fbHeight, int guiScale) {
        this.fbWidth = fbWidth;
        this.fbHeight = fbHeight;
        this.guiScale = Math.max(1, guiScale);
    }

    /** getFramebufferWidth */
    public int func_198109_k() { return fbWidth; }

    /** getFramebufferHeight */
    public int func_198091_l() { return fbHeight; }

    /** getScaledWidth: framebuffer width / GUI scale, rounded up */
    public int func_198107_o() { return (fbWidth + guiScale - 1) / guiScale; }

    /** getScaledHeight */
    public int func_198087_p() { return (fbHeight + guiScale - 1) / guiScale; }

    /** Host */
    public int guiScale() { return guiScale; }
}
