// Stand-in for Minecraft's LootContext, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

/** One loot roll: its random, the values it was given and the table being rolled. */
public class LootContext {
	private final RandomSource random;
	private final Map<LootContextParam<?>, Object> params;
	private final ResourceLocation queriedLootTableId;

	public LootContext(ServerLevel level, RandomSource random, Map<LootContextParam<?>, Object> params, ResourceLocation queriedLootTableId) {
		this.random = random;
		this.params = new HashMap<>(params);
		this.queriedLootTableId = queriedLootTableId;
	}

	public RandomSource getRandom() {
		return random;
	}

	@SuppressWarnings("unchecked")
	public <T> T getParamOrNull(LootContextParam<T> param) {
		return (T) params.get(param);
	}

	/** The id of the table being rolled. */
	public ResourceLocation getQueriedLootTableId() {
		return queriedLootTableId;
	}
}
