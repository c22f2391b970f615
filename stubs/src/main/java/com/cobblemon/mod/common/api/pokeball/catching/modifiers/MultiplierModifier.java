// Stand-in for Cobblemon's MultiplierModifier, written from Nythoria's calls; not the real class.
package com.cobblemon.mod.common.api.pokeball.catching.modifiers;

import java.util.function.BiPredicate;

import net.minecraft.world.entity.LivingEntity;

/** A catch-rate modifier: multiplies the rate by {@code multiplier} when the condition holds for thrower and target. */
public class MultiplierModifier {
	public MultiplierModifier(float multiplier, BiPredicate<LivingEntity, LivingEntity> condition) {
	}
}
