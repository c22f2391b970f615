/*
 * Starts a server without cobblemon and checks that the skraumium ball is neither created nor
 * registered. A cobblemon ball built under that same id is then passed through the capture and
 * tooltip helpers of NythoriaBallsTest. Both must come back untouched, so no handler reacts to
 * that id.
 */
package fr.jalrinor.nythoria.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.api.pokeball.catching.modifiers.MultiplierModifier;
import com.cobblemon.mod.common.item.PokeBallItem;
import com.cobblemon.mod.common.pokeball.PokeBall;
import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.item.NythoriaItems;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class NythoriaBallsWithoutCobblemonTest {

	@Test
	void withoutCobblemonNoBallIsRegisteredNorHooked() {
		GameStart.server();
		// Without cobblemon the item field stays null, so code reading it has to handle null.
		assertNull(NythoriaItems.SKRAUMIUM_BALL);
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath("nythoria", "skraumium_ball");
		assertFalse(BuiltInRegistries.ITEM.containsKey(id));

		// A ball of that name gets neither the mod's capture roll nor its tooltip line.
		PokeBall ball = new PokeBall(id, new MultiplierModifier(1f, (a, b) -> true), List.of(), 0.8f, id, id, 1f, false);
		CaptureContext calculated = new CaptureContext(2, false, false);
		// The very same context object comes back, so the capture was not rolled again.
		assertSame(calculated, NythoriaBallsTest.capture(ball, calculated));
		assertEquals(List.of("name", "lore"), NythoriaBallsTest.tooltip(new ItemStack(new PokeBallItem(ball))));
	}
}
