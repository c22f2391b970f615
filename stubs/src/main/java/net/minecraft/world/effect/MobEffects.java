// Stand-in for Minecraft's MobEffects, written from Nythoria's calls; not the real class.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import standin.SimpleRegistry;

/** The vanilla effects the mod names, registered under minecraft: ids. */
public final class MobEffects {
	public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness");
	public static final Holder<MobEffect> REGENERATION = register("regeneration");
	public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance");
	public static final Holder<MobEffect> NIGHT_VISION = register("night_vision");
	public static final Holder<MobEffect> CONFUSION = register("nausea");
	public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling");
	public static final Holder<MobEffect> DARKNESS = register("darkness");

	private MobEffects() {
	}

	private static Holder<MobEffect> register(String name) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
		SimpleRegistry<MobEffect> registry = SimpleRegistry.of(Registries.MOB_EFFECT);
		// Each effect is a bare MobEffect with no category, colour or behaviour of its own, unlike
		// the game, where every registered effect carries a category and colour.
		registry.register(id, new MobEffect());
		return registry.getHolder(ResourceKey.create(Registries.MOB_EFFECT, id)).orElseThrow();
	}
}
