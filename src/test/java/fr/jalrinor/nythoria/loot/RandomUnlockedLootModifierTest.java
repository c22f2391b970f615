/*
 * Checks the global loot modifier that adds extra items to the forgotten ruin chest table. One
 * test goes end to end by opening a coffer in the nythoria level. The others apply the first
 * loaded modifier to an empty loot list with seeded random sources over many rolls. They check
 * which items may appear, their stack counts, how often rarer items come and how many stacks one
 * roll adds. A player in the loot context lets the mod's own items into the pool; without one,
 * only vanilla items are added.
 */
package fr.jalrinor.nythoria.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.block.ForgottenCofferBlockEntity;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import org.junit.jupiter.api.Test;
import standin.Launcher;
import standin.LootData;

class RandomUnlockedLootModifierTest {
	/**
	 * Id of the ruin chest table, passed to every context built in extras.
	 */
	private static final ResourceLocation RUIN = ResourceLocation.fromNamespaceAndPath("nythoria", "chests/forgotten_ruin");

	/** Places a coffer carrying {@code table}, has the player open it and returns its stacks. */
	private static List<ItemStack> openCoffer(ServerLevel level, int x, ResourceLocation table, Player player) {
		// Each call uses its own x, which is also passed as the loot seed.
		BlockPos pos = new BlockPos(x, 64, 0);
		level.setBlock(pos, NythoriaBlocks.FORGOTTEN_COFFER.get().defaultBlockState(), 3);
		ForgottenCofferBlockEntity coffer = (ForgottenCofferBlockEntity) level.getBlockEntity(pos);
		coffer.setLootTable(ResourceKey.create(Registries.LOOT_TABLE, table), x);
		// The coffer is opened with an empty hand, and its slots are read only after this open.
		level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
		List<ItemStack> out = new ArrayList<>();
		// Only non-empty slots are returned, so a coffer holding nothing gives an empty list.
		for (int i = 0; i < coffer.getContainerSize(); i++)
			if (!coffer.getItem(i).isEmpty())
				out.add(coffer.getItem(i));
		return out;
	}

	/** What the loaded global modifier adds to an empty roll of the ruin table, for {@code player} or none. */
	private static List<ItemStack> extras(RandomSource random, Player player) {
		// The first loaded modifier is the one under test; the list it gets starts empty, so every
		// returned stack is its own addition.
		IGlobalLootModifier modifier = LootData.modifiers().get(0);
		Map<net.minecraft.world.level.storage.loot.parameters.LootContextParam<?>, Object> params = new HashMap<>();
		// THIS_ENTITY is set only when there is a player.
		if (player != null)
			params.put(LootContextParams.THIS_ENTITY, player);
		return modifier.apply(new ObjectArrayList<>(), new LootContext(GameStart.nythoria(), random, params, RUIN));
	}

	@Test
	void openingARuinCofferAddsItemsFromThePoolAndOtherTablesGetNone() {
		ServerLevel level = GameStart.nythoria();
		Set<Item> tableItems = new HashSet<>();
		// Collects the item ids of the first pool's entries in the table's JSON, to tell the
		// table's own stacks apart from the modifier's.
		Launcher.readJson("data/nythoria/loot_table/chests/forgotten_ruin.json").getAsJsonArray("pools").get(0).getAsJsonObject()
				.getAsJsonArray("entries").forEach(e -> tableItems.add(BuiltInRegistries.ITEM.get(ResourceLocation.parse(e.getAsJsonObject().get("name").getAsString()))));

		List<ItemStack> ruin = openCoffer(level, 0, RUIN, new ServerPlayer(level));
		// The table gives 2 to 4 stacks, the modifier 2 to 5 more.
		assertTrue(ruin.size() >= 4 && ruin.size() <= 9, ruin::toString);
		// At least one stack outside the table's entries must have come from the modifier.
		assertTrue(ruin.stream().anyMatch(s -> !tableItems.contains(s.getItem())), ruin::toString);

		// A vanilla dungeon table in the same kind of coffer must leave it empty.
		assertEquals(List.of(), openCoffer(level, 2, ResourceLocation.withDefaultNamespace("chests/simple_dungeon"), new ServerPlayer(level)));
	}

	@Test
	void poolKeepsOnlyPlainUnlockedItemsAndRareOnesLessOften() {
		ServerPlayer player = new ServerPlayer(GameStart.nythoria());
		Map<Item, Integer> drawn = new HashMap<>();
		Set<String> namespaces = new HashSet<>();
		// A fixed seed makes the 3000 rolls the same on every run.
		RandomSource random = RandomSource.create(1);
		for (int roll = 0; roll < 3000; roll++) {
			for (ItemStack s : extras(random, player)) {
				Item item = s.getItem();
				ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
				namespaces.add(id.getNamespace());
				String path = id.getPath();
				// A destroy speed below zero marks an unbreakable block such as bedrock.
				boolean unbreakable = item instanceof BlockItem b
						&& b.getBlock().defaultBlockState().getDestroySpeed(EmptyBlockGetter.INSTANCE, BlockPos.ZERO) < 0;
				boolean variant = item instanceof BlockItem b && (b.getBlock() instanceof SlabBlock || b.getBlock() instanceof StairBlock);
				// The mod's own gear is any name with one of its four metals, a name ending in
				// _ore, a name starting with raw_ unless crab follows, and any armour or tiered
				// tool.
				boolean ownGear = id.getNamespace().equals("nythoria") && (path.matches(".*(koalith|fendrite|skraumium|zaryth).*|.*_ore|raw_(?!.*crab).*")
						|| item instanceof ArmorItem || item instanceof TieredItem);
				assertFalse(item instanceof SpawnEggItem || unbreakable || variant || ownGear
						|| Set.of("nythoria:forgotten_seal", "nythoria:awakened_heart", "nythoria:cursed_anvil").contains(id.toString()), id::toString);
				// The count ceiling is half the stack size, with the stack size first capped at
				// 16, and never less than 1. A 64-stack item gives 1 to 8, and an unstackable one
				// gives exactly 1 because 1 / 2 = 0.
				int cap = Math.min(s.getMaxStackSize(), 16);
				assertTrue(s.getCount() >= 1 && s.getCount() <= Math.max(1, cap / 2), s::toString);
				drawn.merge(item, 1, Integer::sum);
			}
			// With no player, only the game's own items are added.
			for (ItemStack s : extras(random, null))
				assertEquals("minecraft", BuiltInRegistries.ITEM.getKey(s.getItem()).getNamespace(), s::toString);
		}
		// The lock mod is absent, so nothing is locked for a player: the mod's items come too.
		assertTrue(namespaces.contains("nythoria"), namespaces::toString);
		// Mean number of draws over the common items that appeared.
		double common = drawn.entrySet().stream().filter(e -> e.getKey().getDefaultInstance().getRarity() == Rarity.COMMON)
				.mapToInt(Map.Entry::getValue).average().orElseThrow();
		// Rarer items are kept less often than the plain ones (uncommon 70 %, rare 40 %, epic 20 %).
		List<Item> rarer = drawn.keySet().stream().filter(i -> i.getDefaultInstance().getRarity() != Rarity.COMMON).toList();
		assertFalse(rarer.isEmpty());
		// Each rarer item must be drawn fewer than 85 % as often as the common mean, leaving a
		// margin above the highest keep rate.
		for (Item item : rarer)
			assertTrue(drawn.get(item) < 0.85 * common, item + " " + drawn.get(item) + " vs " + common);
	}

	@Test
	void extraCountStaysWithinMinAndMax() {
		Set<Integer> counts = new HashSet<>();
		RandomSource random = RandomSource.create(2);
		// Three hundred player-less rolls with seed 2 must hit every count from 2 to 5 and nothing
		// else.
		for (int roll = 0; roll < 300; roll++)
			counts.add(extras(random, null).size());
		assertEquals(Set.of(2, 3, 4, 5), counts);
	}
}
