/*
 * Registers the codec for this mod's global loot modifier type under the "nythoria" namespace. The
 * type "nythoria:random_unlocked" resolves to RandomUnlockedLootModifier.CODEC, which decodes loot
 * modifier data that names that type.
 */
package fr.jalrinor.nythoria.loot;

import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class NythoriaLootModifiers {
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "nythoria");

    /**
     * The supplier returns the shared static codec, so every lookup of this entry gets the same
     * instance.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<RandomUnlockedLootModifier>> RANDOM_UNLOCKED =
            SERIALIZERS.register("random_unlocked", () -> RandomUnlockedLootModifier.CODEC);

    private NythoriaLootModifiers() {
    }
}
