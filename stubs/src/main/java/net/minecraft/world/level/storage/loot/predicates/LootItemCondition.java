// Stand-in for Minecraft's LootItemCondition, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;

/** A test a loot roll must pass. */
public interface LootItemCondition extends Predicate<LootContext> {
	/** The condition types the host knows, by id; their codecs read the rest of the condition's object. */
	Map<ResourceLocation, MapCodec<? extends LootItemCondition>> TYPES = new HashMap<>();

	/** Reads a condition object by its {@code condition} type. */
	Codec<LootItemCondition> DIRECT_CODEC = json -> {
		if (!(json instanceof JsonObject object) || !object.has("condition"))
			throw new IllegalArgumentException("Not a loot condition: " + json);
		ResourceLocation type = ResourceLocation.parse(object.get("condition").getAsString());
		MapCodec<? extends LootItemCondition> codec = TYPES.get(type);
		if (codec == null)
			throw new IllegalArgumentException("Unknown loot condition type: " + type);
		return codec.decode(object);
	};
}
