package com.welmevex.teleportals.client;

import com.welmevex.teleportals.ClientConfig;
import com.welmevex.teleportals.Config;
import com.welmevex.teleportals.ModSounds;
import com.welmevex.teleportals.TeleportalBlock;
import com.welmevex.teleportals.TeleportalBlockEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.TickableSound;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;

/**
 * Loops the rift hum on each teleportal the player comes close to. A hum is
 * started when the player is within START_DIST of the portal, and each hum
 * stops itself once the portal block is gone, the hum is disabled or muted,
 * or the player is farther than STOP_DIST away.
 */
public final class PortalSounds {

	private PortalSounds() {}

	// Radius within which a hum starts (the check uses its square).
	private static final double START_DIST = 8.0;
	// Radius beyond which a playing hum stops (the check uses its square).
	private static final double STOP_DIST = 10.5;

	/**
	 * Entries are keyed by block position. An entry is dropped only when its hum reports stopped
	 * on a later tick call, or by clear.
	 */
	private static final Map<BlockPos, Hum> PLAYING = new HashMap<>();

	/** Starts a hum for the given portal when the player is close enough. */
	public static void tick(TeleportalBlockEntity be) {
		Minecraft mc = Minecraft.func_71410_x();
		// With no player, or the hum off or muted, nothing starts and stale entries wait for a
		// later call.
		if (mc.field_71439_g == null
				|| !Config.PORTAL_HUM.get() || ClientConfig.HUM_MUTED.get()) {
			return;
		}
		BlockPos pos = be.func_174877_v();
		Hum h = PLAYING.get(pos);
		if (h != null && h.func_147667_k()) {
			PLAYING.remove(pos); // it stopped itself
			h = null;
		}
		// Stopping only beyond STOP_DIST leaves a band where a playing hum neither stops nor
		// restarts, so it does not flicker at the edge.
		if (h == null && mc.field_71439_g.func_70092_e(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5,
				pos.func_177952_p() + 0.5) < START_DIST * START_DIST) {
			h = new Hum(pos.func_185334_h());
			PLAYING.put(pos.func_185334_h(), h);
			mc.func_147118_V().func_147682_a(h);
		}
	}

	/** Forget every tracked hum. */
	public static void clear() {
		// Only the map is emptied. No hum is stopped here.
		PLAYING.clear();
	}

	/** The held hum itself: one looping tone at the rift. */
	private static final class Hum extends TickableSound {

		private final BlockPos pos;

		Hum(BlockPos pos) {
			super(ModSounds.PORTAL_HUM.get(), SoundCategory.AMBIENT);
			this.pos = pos;
			this.field_147660_d = pos.func_177958_n() + 0.5;
			this.field_147661_e = pos.func_177956_o() + 1.0; // hum the rift centre, not the block foot
			this.field_147658_f = pos.func_177952_p() + 0.5;
			this.field_147659_g = true;
			this.field_147665_h = 0;
			// Kept quiet so it sits in the background.
			this.field_147662_b = 0.42f;
			this.field_147663_c = 1.0f;
			this.field_147666_i = ISound.AttenuationType.LINEAR;
		}

		@Override
		public void func_73660_a() {
			// Held note: go silent the instant the portal is pulled. A rift
			// that still stands keeps humming at full volume until the player
			// moves farther than STOP_DIST away.
			Minecraft mc = Minecraft.func_71410_x();
			if (mc.field_71439_g == null || mc.field_71441_e == null
					|| !(mc.field_71441_e.func_180495_p(pos).func_177230_c() instanceof TeleportalBlock)
					|| !Config.PORTAL_HUM.get() || ClientConfig.HUM_MUTED.get()
					|| mc.field_71439_g.func_70092_e(field_147660_d, field_147661_e, field_147658_f) > STOP_DIST * STOP_DIST) {
				func_239509_o_();
			}
		}
	}
}
