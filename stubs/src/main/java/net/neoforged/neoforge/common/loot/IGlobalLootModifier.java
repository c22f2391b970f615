// Stand-in for NeoForge's IGlobalLootModifier, written from Nythoria's calls; not the real class.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonArray;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** Changes the loot of every table it applies to, after the table has been rolled. */
public interface IGlobalLootModifier {
	/** A JSON array of loot conditions. */
	Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = json -> {
		if (!(json instanceof JsonArray array))
			throw new IllegalArgumentException("Not a list of conditions: " + json);
		LootItemCondition[] conditions = new LootItemCondition[array.size()];
		for (int i = 0; i < conditions.length; i++)
			conditions[i] = LootItemCondition.DIRECT_CODEC.decode(array.get(i));
		return conditions;
	};

	ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

	/** The codec this modifier was read with. */
	MapCodec<? extends IGlobalLootModifier> codec();
}
