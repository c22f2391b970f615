/*
 * Places one portal block in a plain overworld and moves the player in and out of it, counting
 * trigger sounds and rendering GUI frames. Standing in the portal plays the trigger once on entry
 * and raises a full-screen fill whose first alpha climbs to 150, reaching 75 after 30 ticks. Once
 * the player leaves, that alpha falls by 10 per tick, so the fill is gone 15 ticks later.
 */
package fr.jalrinor.nythoria.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;

import fr.jalrinor.nythoria.Nythoria;
import fr.jalrinor.nythoria.NythoriaSounds;
import fr.jalrinor.nythoria.portal.NythoriaPortals;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class PortalVeilOverlayTest {
	final Minecraft mc = Minecraft.getInstance();

	@Test
	void standingInThePortalPlaysTheTriggerOnceAndRaisesTheVeilWhichFallsAfterLeaving() {
		Launcher.start(Nythoria.class, true, Set.of());
		ClientLevel level = new ClientLevel(Level.OVERWORLD, -64, 320);
		level.setBiomes(pos -> Holder.direct(new Biome(0xC0D8FF, List.of())));
		level.setBlock(new BlockPos(0, 64, 0), NythoriaPortals.PORTAL.get().defaultBlockState(), 2);
		mc.level = level;
		mc.player = new LocalPlayer(level);
		mc.player.setPos(0.5, 64, 0.5);
		tick(30);
		assertEquals(1, triggers());
		// The first color's alpha byte 0x4B is 75, half of the 150 reached later; the second
		// color's alpha is 85.
		assertEquals(List.of(new GuiGraphics.Fill(0, 0, 320, 240, 0x4B5A2A9E, 85 << 24 | 0xE0A822)), gui(1F), "half raised after 1.5 s");
		tick(31);
		assertEquals(1, triggers(), "the trigger plays on entering only");
		assertEquals(150 << 24 | 0x5A2A9E, gui(1F).get(0).colorFrom(), "fully raised after about 3 s");

		mc.player.setPos(3.5, 64, 0.5);
		tick(1);
		// With partial tick 0 the frame still shows the previous tick's 150, and at 1 it shows the
		// current 140, so the drawn alpha is interpolated between the last two ticks.
		assertEquals(150 << 24 | 0x5A2A9E, gui(0F).get(0).colorFrom(), "drawn between the last two ticks");
		assertEquals(140 << 24 | 0x5A2A9E, gui(1F).get(0).colorFrom());
		tick(14);
		// One tick plus 14 is 15 ticks, the time for 150 to fall by 10 per tick.
		assertEquals(List.of(), gui(1F), "fallen after 0.75 s");

		// Feet at y 63 put the player's head in the portal block at y 64.
		mc.player.setPos(0.5, 63, 0.5);
		tick(1);
		assertEquals(2, triggers(), "a portal at head height counts too");
	}

	private void tick(int n) {
		for (int i = 0; i < n; i++)
			mc.tick();
	}

	private long triggers() {
		return mc.getSoundManager().played().stream().filter(s -> s.getLocation().equals(NythoriaSounds.PORTAL_TRIGGER.getId())).count();
	}

	/** One GUI frame at that partial tick; returns what was drawn. */
	private static List<GuiGraphics.Fill> gui(float partialTick) {
		// The 320 by 240 size is the area the expected fills cover.
		GuiGraphics g = new GuiGraphics(320, 240);
		NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, new DeltaTracker(partialTick)));
		return g.fills();
	}
}
