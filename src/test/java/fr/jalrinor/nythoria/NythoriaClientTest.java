/*
 * Starts the mod with the client flag on and builds two client levels: one for the Nythoria
 * dimension, whose biomes come from the server level, and one plain overworld level. The camera
 * sits in a Forgotten biome while mc.level is swapped between the two levels and frames are driven
 * through frame(). The test checks that the fog planes fade over 30 frames each way and that the
 * red fog channel sinks toward the biome's colour and is held while fading back.
 */
package fr.jalrinor.nythoria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class NythoriaClientTest {

	@Test
	void fogClosesInAndTintsInTheDimensionThenFadesOutAfterLeaving() throws InterruptedException {
		ServerLevel world = Launcher.start(Nythoria.class, true, Set.of()).server().getLevel(NythoriaBiomes.NYTHORIA);
		Minecraft mc = Minecraft.getInstance();
		ClientLevel inside = new ClientLevel(NythoriaBiomes.NYTHORIA, -64, 320);
		inside.setBiomes(world::getBiome);
		ClientLevel overworld = new ClientLevel(Level.OVERWORLD, -64, 320);
		overworld.setBiomes(pos -> Holder.direct(new Biome(0xC0D8FF, List.of())));
		mc.gameRenderer.getMainCamera().setPosition(new Vec3(500, -20, 8));
		Holder<Biome> biome = world.getBiome(BlockPos.containing(500, -20, 8));
		assertTrue(biome.is(NythoriaBiomes.FORGOTTEN));
		// Lower bound for the red channel: the red byte of the biome's fog colour, scaled to 0–1
		// and then times 0.75; the tint must approach this value without reaching it.
		float target = (biome.value().getFogColor() >> 16 & 0xFF) / 255F * 0.75F;

		mc.level = overworld;
		assertEquals(192F, frame()[1], "outside: vanilla fog");
		mc.level = inside;
		float[] f = null;
		// Each frame 0.1 s or more apart moves the fade by the 0.1 s cap: a thirtieth.
		for (int i = 1; i <= 30; i++) {
			f = frame();
			if (i == 15) {
				// Frame 15 of 30 weighs both ends equally, so near is 0.1·0.5 + 2·0.5 = 1.05 and
				// far is 192·0.5 + 56·0.5 = 124.
				assertEquals(0.1F * 0.5F + 2F * 0.5F, f[0], 1E-3F, "half way after 1.5 s");
				assertEquals(192F * 0.5F + 56F * 0.5F, f[1], 1E-3F);
			}
		}
		assertEquals(2F, f[0], 1E-3F, "after 3 s, full fog");
		assertEquals(56F, f[1], 1E-3F);
		for (int i = 0; i < 3; i++) {
			float red = f[2];
			f = frame();
			assertTrue(f[2] < red && f[2] > target, "at full fog the tint drifts toward the biome's fog colour");
		}
		float tint = f[2];

		mc.level = overworld;
		for (int i = 1; i <= 30; i++) {
			f = frame();
			if (i == 15) {
				assertEquals(192F * 0.5F + 56F * 0.5F, f[1], 1E-3F, "half way back");
				// Back outside, red blends from the last tint reached toward the event's 0.5
				// input, not toward a colour taken from the overworld biome.
				assertEquals(0.5F * 0.5F + tint * 0.5F, f[2], 1E-3F, "the tint is kept outside the biome");
			}
		}
		assertEquals(0.1F, f[0], 1E-6F);
		assertEquals(192F, f[1], 1E-6F, "vanilla again");
		assertEquals(0.5F, f[2], 1E-6F);
	}

	/** One frame, 0.1 s after the last: the fog planes, then the fog colour. Returns near, far, red. */
	private static float[] frame() throws InterruptedException {
		Thread.sleep(100);
		// post returns the event it was given, so the planes and colour read back are those left
		// by the mod's handlers; the inputs are 0.1 and 192 for the planes and 0.5, 0.6 and 0.7
		// for the colour.
		ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(0.1F, 192F));
		ViewportEvent.ComputeFogColor color = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(0.5F, 0.6F, 0.7F));
		// Changed planes count only on a cancelled event.
		assertEquals(fog.getFarPlaneDistance() < 192F, fog.isCanceled());
		return new float[] {fog.getNearPlaneDistance(), fog.getFarPlaneDistance(), color.getRed()};
	}
}
