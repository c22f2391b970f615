/*
 * Starts the game with cobblemon present and checks the mod's ball against cobblemon's capture
 * event and NeoForge's tooltip event. The capture helper posts a calculated event and returns
 * whatever result the handlers leave on it. The tooltip helper passes a two-line list and returns
 * what the handlers made of it. The mod's ball succeeds on about half of 2000 throws and lists its
 * 50 percent chance, while a cobblemon ball passes through both events unchanged.
 */
package fr.jalrinor.nythoria.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokeball.PokeBallCaptureCalculatedEvent;
import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.api.pokeball.catching.modifiers.MultiplierModifier;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.item.PokeBallItem;
import com.cobblemon.mod.common.pokeball.PokeBall;
import fr.jalrinor.nythoria.Nythoria;
import fr.jalrinor.nythoria.item.NythoriaItems;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class NythoriaBallsTest {

	/** Throws {@code ball} once: the capture-calculated event with a default result, and what it ends with. */
	static CaptureContext capture(PokeBall ball, CaptureContext calculated) {
		PokeBallCaptureCalculatedEvent event = new PokeBallCaptureCalculatedEvent(new EmptyPokeBallEntity(ball), calculated);
		CobblemonEvents.POKE_BALL_CAPTURE_CALCULATED.post(event);
		return event.getCaptureResult();
	}

	/** The tooltip of {@code stack} after the tooltip event, starting from its name and one more line. */
	static List<String> tooltip(ItemStack stack) {
		List<Component> lines = new ArrayList<>(List.of(Component.literal("name"), Component.literal("lore")));
		// The event is posted with no player; the list is mutable so handlers can insert lines
		// into it.
		NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, null, lines));
		return lines.stream().map(Component::getString).toList();
	}

	@Test
	void withCobblemonTheBallsCatchByTheirChanceAndShowIt() {
		Launcher.start(Nythoria.class, false, Set.of("cobblemon"));
		PokeBallItem item = (PokeBallItem) NythoriaItems.FENDRITE_BALL.get();
		assertSame(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("nythoria", "fendrite_ball")), item);
		int caught = 0;
		for (int i = 0; i < 2000; i++) {
			CaptureContext result = capture(item.getPokeBall(), new CaptureContext(1, false, false));
			if (result.isSuccessfulCapture())
				caught++;
			// A caught result must show exactly three shakes, a failed one at most two.
			assertTrue(result.isSuccessfulCapture() ? result.numberOfShakes() == 3 : result.numberOfShakes() <= 2, result::toString);
		}
		// Over 2000 throws the catch rate must land between 0.45 and 0.55.
		assertEquals(0.5, caught / 2000.0, 0.05);
		// The chance line goes right after the name, with 50 as its argument.
		assertEquals(List.of("name", "tooltip.nythoria.ball_chance[50]", "lore"), tooltip(new ItemStack(item)));

		// Another ball keeps the default calculation and its tooltip.
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cobblemon", "poke_ball");
		PokeBall other = new PokeBall(id, new MultiplierModifier(1f, (a, b) -> true), List.of(), 0.8f, id, id, 1f, false);
		CaptureContext calculated = new CaptureContext(2, false, false);
		// assertSame shows that for a ball the mod does not own, the handler left the original
		// result object in place.
		assertSame(calculated, capture(other, calculated));
		assertEquals(List.of("name", "lore"), tooltip(new ItemStack(new PokeBallItem(other))));
	}
}
