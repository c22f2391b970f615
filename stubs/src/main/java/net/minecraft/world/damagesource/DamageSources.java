// Stand-in for Minecraft's DamageSources, written from Nythoria's calls; not the real class.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources of each kind. */
public class DamageSources {
	public DamageSource source(ResourceKey<DamageType> key) {
		return new DamageSource(DamageTypes.holder(key));
	}

	public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
		return new DamageSource(DamageTypes.holder(key), direct, causing);
	}

	public DamageSource mobAttack(LivingEntity mob) {
		return source(DamageTypes.MOB_ATTACK, mob, mob);
	}

	public DamageSource playerAttack(Player player) {
		return source(DamageTypes.PLAYER_ATTACK, player, player);
	}

	public DamageSource mobProjectile(Entity projectile, LivingEntity thrower) {
		return source(DamageTypes.MOB_PROJECTILE, projectile, thrower);
	}

	/**
	 * Each call here builds a new source, whereas Minecraft's DamageSources returns one instance
	 * made in its constructor.
	 */
	public DamageSource magic() {
		return source(DamageTypes.MAGIC);
	}

	public DamageSource fall() {
		return source(DamageTypes.FALL);
	}

	public DamageSource onFire() {
		return source(DamageTypes.ON_FIRE);
	}

	public DamageSource generic() {
		return source(DamageTypes.GENERIC);
	}

	public DamageSource genericKill() {
		return source(DamageTypes.GENERIC_KILL);
	}
}
