package fr.jalrinor.nythoria;

import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client-side fog steering: fades a dense, tinted fog in while the player is
 * in the Nythoria dimension and out again when leaving it. Inside the
 * Forgotten biome the tint slowly follows the biome's fog colour.
 */
@EventBusSubscriber(modid = Nythoria.MOD_ID, value = Dist.CLIENT)
public final class NythoriaClient {

	/**
	 * Kept within 0..1 by the clamp in updateBlend. fogColor only reads it, so it depends on
	 * renderFog having updated it.
	 */
	private static float fogBlend; // 0 = vanilla, 1 = Nythoria fog
	/**
	 * Starting tint. It only changes while the camera is in the Forgotten biome, so it keeps its
	 * last value after leaving.
	 */
	private static float fogR = 0.105f, fogG = 0.075f, fogB = 0.160f;
	private static long lastUpdate = System.nanoTime();

	private static float updateBlend() {
		Minecraft mc = Minecraft.getInstance();
		ClientLevel level = mc.level;
		if (level == null) { fogBlend = 0f; return 0f; }

		BlockPos cam = BlockPos.containing(mc.gameRenderer.getMainCamera().getPosition());
		boolean inNythoria = level.dimension() == NythoriaBiomes.NYTHORIA;
		Holder<Biome> biome = level.getBiome(cam);

		boolean forgotten = biome.is(NythoriaBiomes.FORGOTTEN);
		if (forgotten) {
			// Drift towards a darkened version of the biome fog colour.
			int c = biome.value().getFogColor();
			// Each call closes 2% of the gap per frame rather than per second, so the drift is
			// faster at higher frame rates. The target is 75% of each channel; for example, 0xFF
			// gives 0.75.
			float k = 0.02f;
			fogR += (((c >> 16) & 0xFF) / 255f * 0.75f - fogR) * k;
			fogG += (((c >> 8) & 0xFF) / 255f * 0.75f - fogG) * k;
			fogB += ((c & 0xFF) / 255f * 0.75f - fogB) * k;
		}

		long now = System.nanoTime();
		// The 0.1 s cap keeps a stall or pause from moving the fade by more than a thirtieth in
		// one step.
		float dt = Math.min((now - lastUpdate) / 1e9f, 0.1f);
		lastUpdate = now;
		float speed = dt * 0.33333334f;              // ~3 s full transition
		float target = inNythoria ? 1f : -1f;
		fogBlend = Math.max(0f, Math.min(1f, fogBlend + target * speed));
		return fogBlend;
	}

	@SubscribeEvent
	public static void renderFog(ViewportEvent.RenderFog e) {
		float b = updateBlend();
		if (b <= 0.001f) return;
		float baseFar = e.getFarPlaneDistance();
		// Pull the fog planes in towards 2 / 56 blocks as the fade progresses.
		float near = Math.max(0.05f, e.getNearPlaneDistance() * (1f - b) + 2f * b);
		// The min stops a vanilla far plane that is already under 56 from being pushed out.
		float far  = Math.min(baseFar, baseFar * (1f - b) + 56f * b);
		e.setNearPlaneDistance(near);
		e.setFarPlaneDistance(far);
		// Without cancelling, NeoForge ignores the new plane distances.
		e.setCanceled(true);
	}

	@SubscribeEvent
	public static void fogColor(ViewportEvent.ComputeFogColor e) {
		float b = fogBlend;
		if (b <= 0.001f) return;
		e.setRed(e.getRed() * (1f - b) + fogR * b);
		e.setGreen(e.getGreen() * (1f - b) + fogG * b);
		e.setBlue(e.getBlue() * (1f - b) + fogB * b);
	}
}
