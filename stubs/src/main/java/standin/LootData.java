// Stand-in host: reads the loot tables, the loot condition types and the global loot modifiers of the data, as the game does.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LootData {
	private static final Logger LOGGER = LoggerFactory.getLogger("standin");
	/** The global loot modifiers in the order the list names them; every rolled table passes through them. */
	private static final List<IGlobalLootModifier> MODIFIERS = new ArrayList<>();

	private LootData() {
	}

	/** The loaded global loot modifiers, in order. */
	public static List<IGlobalLootModifier> modifiers() {
		return List.copyOf(MODIFIERS);
	}

	/** Called by the launcher after registration: condition types, then tables, then modifiers. */
	static void load() {
		registerConditions();
		// A table that does not read (unknown item, unsupported entry) is logged and left out, as the game does.
		Launcher.dataFiles("loot_table").forEach((id, json) -> {
			try {
				SimpleRegistry.of(Registries.LOOT_TABLE).register(id, table(id, json));
			} catch (RuntimeException ex) {
				LOGGER.error("Could not load loot table {}: {}", id, ex.getMessage());
			}
		});
		loadModifiers();
	}

	/**
	 * The condition types the mod's data uses: {@code minecraft:any_of} over {@code terms}, NeoForge's table-id test,
	 * and {@code minecraft:survives_explosion}, which always passes as the host has no explosions.
	 */
	private static void registerConditions() {
		MapCodec<LootItemCondition> anyOf = object -> {
			List<LootItemCondition> terms = new ArrayList<>();
			for (JsonElement term : object.getAsJsonArray("terms"))
				terms.add(LootItemCondition.DIRECT_CODEC.decode(term));
			return context -> terms.stream().anyMatch(t -> t.test(context));
		};
		MapCodec<LootItemCondition> tableId = object -> {
			ResourceLocation id = ResourceLocation.parse(object.get("loot_table_id").getAsString());
			return context -> id.equals(context.getQueriedLootTableId());
		};
		LootItemCondition.TYPES.put(ResourceLocation.withDefaultNamespace("any_of"), anyOf);
		LootItemCondition.TYPES.put(ResourceLocation.fromNamespaceAndPath("neoforge", "loot_table_id"), tableId);
		LootItemCondition.TYPES.put(ResourceLocation.withDefaultNamespace("survives_explosion"), object -> context -> true);
	}

	/**
	 * A table's pools: rolls as a number or {@code minecraft:uniform} (min, max); {@code minecraft:item} entries with a
	 * weight (1 when absent); the pool's conditions.
	 */
	private static LootTable table(ResourceLocation id, JsonObject json) {
		List<LootTable.Pool> pools = new ArrayList<>();
		if (json.has("pools"))
			for (JsonElement p : json.getAsJsonArray("pools")) {
				JsonObject pool = p.getAsJsonObject();
				JsonElement rolls = pool.get("rolls");
				int min, max;
				if (rolls.isJsonObject()) {
					String type = rolls.getAsJsonObject().get("type").getAsString();
					if (!type.equals("minecraft:uniform"))
						throw new IllegalArgumentException("Unsupported rolls " + type + " in loot table " + id);
					min = rolls.getAsJsonObject().get("min").getAsInt();
					max = rolls.getAsJsonObject().get("max").getAsInt();
				} else
					min = max = rolls.getAsInt();
				List<LootTable.Entry> entries = new ArrayList<>();
				for (JsonElement e : pool.getAsJsonArray("entries")) {
					JsonObject entry = e.getAsJsonObject();
					String type = entry.get("type").getAsString();
					if (!type.equals("minecraft:item"))
						throw new IllegalArgumentException("Unsupported entry " + type + " in loot table " + id);
					ResourceLocation name = ResourceLocation.parse(entry.get("name").getAsString());
					Item item = BuiltInRegistries.ITEM.get(name);
					if (item == null)
						throw new IllegalArgumentException("Unknown item " + name + " in loot table " + id);
					entries.add(new LootTable.Entry(item, entry.has("weight") ? entry.get("weight").getAsInt() : 1, 1, 1));
				}
				List<LootItemCondition> conditions = new ArrayList<>();
				if (pool.has("conditions"))
					for (JsonElement c : pool.getAsJsonArray("conditions"))
						conditions.add(LootItemCondition.DIRECT_CODEC.decode(c));
				pools.add(new LootTable.Pool(min, max, entries, conditions));
			}
		return new LootTable(pools);
	}

	/**
	 * Reads {@code neoforge:global_loot_modifiers}, then each modifier it lists with the codec its
	 * {@code type} names. A modifier whose type is unknown or whose JSON does not decode is logged
	 * and left out, as the game does.
	 */
	private static void loadModifiers() {
		Map<ResourceLocation, JsonObject> files = Launcher.dataFiles("loot_modifiers");
		JsonObject list = files.get(ResourceLocation.fromNamespaceAndPath("neoforge", "global_loot_modifiers"));
		if (list == null)
			return;
		for (JsonElement e : list.getAsJsonArray("entries")) {
			ResourceLocation id = ResourceLocation.parse(e.getAsString());
			try {
				JsonObject json = files.get(id);
				if (json == null)
					throw new IllegalArgumentException("no file " + Launcher.dataPath(id, "loot_modifiers"));
				ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
				MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(type);
				if (codec == null)
					throw new IllegalArgumentException("unknown modifier type " + type);
				MODIFIERS.add(codec.decode(json));
			} catch (RuntimeException ex) {
				LOGGER.error("Could not load global loot modifier {}: {}", id, ex.getMessage());
			}
		}
	}
}
