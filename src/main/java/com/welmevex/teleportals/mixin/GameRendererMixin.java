package com.welmevex.teleportals.mixin;

import com.welmevex.teleportals.Teleportals;
import com.welmevex.teleportals.client.CaptureManager;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {

    // Runs once the level has been rendered for this frame.
    @Inject(method = "renderLevel()V", at = @At("TAIL"))
    private void teleportals$afterLevel(CallbackInfo ci) {
        // A capture failure is logged instead of taking the game down.
        try {
            // Throwables are caught so a capture error never escapes renderLevel. If a failure
            // repeats, it is logged once per frame.
            CaptureManager.afterLevel();
        } catch (Throwable t) {
            Teleportals.LOGGER.warn("Teleportals: picture capture failed", t);
        }
    }
}
