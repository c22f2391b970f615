/*
 * Checks the tooltip lines of the mod's armour, tools and two items. Each case builds a client
 * player wearing the given pieces, asks the item for its hover text, then posts an
 * ItemTooltipEvent on the NeoForge bus so that subscribers can append their lines. Lines are
 * compared by the end of their toString, which the tests expect to be the key, with the worn count
 * in brackets on set headers. A few lines are also checked for their colour name.
 */
package fr.jalrinor.nythoria.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static fr.jalrinor.nythoria.item.NythoriaItems.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import fr.jalrinor.nythoria.Nythoria;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** The equipment tooltips, as the client builds an item's tooltip for the player looking at it. */
class TooltipEventsTest {
	static {
		// Runs when the class loads, before any test and before T is set, so the mod is started
		// before the first tooltip is built.
		Launcher.start(Nythoria.class, true, Set.of());
	}

	/**
	 * Prefix of every expected key.
	 */
	private static final String T = "tooltip.nythoria.";

	/** A client player wearing {@code pieces} from head to feet (null leaves a slot empty). */
	private static Player viewer(Item... pieces) {
		Player player = new LocalPlayer(new ClientLevel(Level.OVERWORLD, -64, 320));
		EquipmentSlot[] slots = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };
		// Null and missing pieces leave their slot as the new player has it.
		for (int i = 0; i < pieces.length; i++)
			if (pieces[i] != null)
				player.setItemSlot(slots[i], new ItemStack(pieces[i]));
		return player;
	}

	/** The tooltip of {@code item}: its hover text, then what ItemTooltipEvent's subscribers add; each line with its style. */
	private static List<String> tooltip(Item item, Player viewer) {
		ItemStack stack = new ItemStack(item);
		List<Component> lines = new ArrayList<>();
		// The hover text comes first and the event appends after it, so the item's own lines come
		// before any set section.
		item.appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
		NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, viewer, lines));
		return lines.stream().map(Object::toString).toList();
	}

	private static void assertLines(List<String> lines, String... expected) {
		// The line count is checked first, with the whole list in the message, so an extra or
		// missing line fails before any suffix check.
		assertEquals(expected.length, lines.size(), lines.toString());
		for (int i = 0; i < expected.length; i++)
			assertTrue(lines.get(i).endsWith(expected[i]), lines.get(i) + " should end with " + expected[i]);
	}

	@Test
	void armourTooltipsShowTheirQualitiesAndTheWornSetCounts() {
		Player koalith = viewer(KOALITH_HELMET.get(), KOALITH_CHESTPLATE.get(),
				KOALITH_LEGGINGS.get(), KOALITH_BOOTS.get());
		List<String> lines = tooltip(KOALITH_BOOTS.get(), koalith);
		// For a full koalith set the boots show their piece line, a blank separator, the set
		// header with count 4, then two indented bonus lines.
		assertLines(lines, T + "koalith_piece", "", T + "koalith_set[4]", " " + T + "koalith_set_speed", " " + T + "koalith_set_attack");
		// The speed bonus line is green while four pieces are worn.
		assertTrue(lines.get(3).contains("GREEN"));
		// Skraumium pieces count as fendrite ones, each in its own slot.
		Player mixed = viewer(FENDRITE_HELMET.get(), SKRAUMIUM_CHESTPLATE.get(),
				FENDRITE_LEGGINGS.get(), SKRAUMIUM_HELMET.get());
		// The fendrite helmet, skraumium chestplate and fendrite leggings count three for
		// fendrite; the skraumium helmet in the feet slot counts for nothing.
		lines = tooltip(FENDRITE_HELMET.get(), mixed);
		assertLines(lines, T + "fendrite_piece_health", T + "koalith_piece", "", T + "fendrite_set[3]",
				" " + T + "fendrite_set_heart", " " + T + "fendrite_set_heart_desc");
		// The heart bonus line is dark grey at a count of three.
		assertTrue(lines.get(4).contains("DARK_GRAY"));
		lines = tooltip(SKRAUMIUM_CHESTPLATE.get(), mixed);
		// The skraumium chestplate shows its own set with count 1, then, after another blank line,
		// the fendrite set it also counts toward.
		assertLines(lines, T + "skraumium_chestplate", T + "skraumium_keeps", "", T + "skraumium_set[1]",
				" " + T + "skraumium_set_resistance", "", T + "fendrite_set[3]", " " + T + "fendrite_set_heart",
				" " + T + "fendrite_set_heart_desc");
	}

	@Test
	void toolHeartAndSealTooltipsShowTheirLines() {
		// A bare viewer has no set sections, so the tools show only their own lines.
		Player viewer = viewer();
		assertLines(tooltip(SKRAUMIUM_SHOVEL.get(), viewer), T + "fendrite_area", T + "fendrite_sneak");
		assertLines(tooltip(FENDRITE_AXE.get(), viewer), T + "fendrite_axe", T + "fendrite_sneak");
		assertLines(tooltip(SKRAUMIUM_AXE.get(), viewer), T + "skraumium_axe", T + "fendrite_sneak");
		assertLines(tooltip(SKRAUMIUM_HOE.get(), viewer), T + "fendrite_hoe", T + "fendrite_sneak");
		assertLines(tooltip(FENDRITE_SWORD.get(), viewer), T + "fendrite_sword");
		assertLines(tooltip(FIRST_FORGOTTEN_HEART.get(), viewer), T + "first_forgotten_heart");
		// A null viewer still gets the seal's line.
		assertLines(tooltip(FORGOTTEN_SEAL.get(), null), T + "forgotten_seal");
		// A vanilla diamond gets no lines at all.
		assertLines(tooltip(Items.DIAMOND, viewer));
	}
}
