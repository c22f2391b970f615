// Stand-in for Minecraft's RandomizableContainer, written from Nythoria's calls; not the real class.
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import standin.SimpleRegistry;

/** A container filled from a loot table the first time it is opened. */
public interface RandomizableContainer extends Container {
	ResourceKey<LootTable> getLootTable();

	void setLootTable(ResourceKey<LootTable> lootTable);

	long getLootTableSeed();

	void setLootTableSeed(long seed);

	Level getLevel();

	BlockPos getBlockPos();

	default void setLootTable(ResourceKey<LootTable> lootTable, long seed) {
		setLootTable(lootTable);
		setLootTableSeed(seed);
	}

	/** Saves the table and its seed under "LootTable" and "LootTableSeed"; false (nothing saved) without a table. */
	default boolean trySaveLootTable(CompoundTag tag) {
		if (getLootTable() == null)
			return false;
		tag.putString("LootTable", getLootTable().location().toString());
		tag.putLong("LootTableSeed", getLootTableSeed());
		return true;
	}

	/** Reads back what trySaveLootTable saved; false when the tag holds no table. */
	default boolean tryLoadLootTable(CompoundTag tag) {
		if (!tag.contains("LootTable"))
			return false;
		setLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(tag.getString("LootTable"))), tag.getLong("LootTableSeed"));
		return true;
	}

	/** Gives the container at {@code pos}, when there is one, the table and a seed drawn from {@code random}. */
	static void setBlockEntityLootTable(BlockGetter level, RandomSource random, BlockPos pos, ResourceKey<LootTable> lootTable) {
		if (level.getBlockEntity(pos) instanceof RandomizableContainer container)
			container.setLootTable(lootTable, random.nextLong());
	}

	/**
	 * On the server, rolls the container's table (looked up among the loaded loot tables; an unknown
	 * one is the empty table) with its seed into its slots, for {@code player} when there is one,
	 * and forgets the table.
	 */
	default void unpackLootTable(Player player) {
		ResourceKey<LootTable> key = getLootTable();
		if (key == null || !(getLevel() instanceof ServerLevel level))
			return;
		setLootTable(null);
		LootTable table = SimpleRegistry.of(Registries.LOOT_TABLE).get(key);
		if (table == null)
			table = LootTable.EMPTY;
		Map<LootContextParam<?>, Object> params = new HashMap<>();
		if (player != null)
			params.put(LootContextParams.THIS_ENTITY, player);
		table.fill(this, new LootContext(level, RandomSource.create(getLootTableSeed()), params, key.location()));
	}
}
