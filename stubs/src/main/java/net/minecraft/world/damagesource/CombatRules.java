// Stand-in for Minecraft's CombatRules, written from Nythoria's calls; not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public final class CombatRules {
	private CombatRules() {
	}

	/**
	 * Damage left once armour absorbs its share: each armour point takes 4 %, lessened by heavy
	 * hits and strengthened by toughness, never below a fifth of the armour nor above 20 points.
	 */
	public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float toughness) {
		float toughnessFactor = 2.0F + toughness / 4.0F;
		float effective = Math.max(armor * 0.2F, Math.min(armor - damage / toughnessFactor, 20.0F));
		return damage * (1.0F - effective / 25.0F);
	}
}
