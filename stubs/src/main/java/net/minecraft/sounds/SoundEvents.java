// Stand-in for Minecraft's SoundEvents, written from Nythoria's calls; not the real class.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import standin.SimpleRegistry;

/** The vanilla sounds the mod names, registered in BuiltInRegistries.SOUND_EVENT under minecraft: ids. */
public final class SoundEvents {
	/**
	 * Each constant is built as the class loads: register files a variable-range SoundEvent under
	 * its minecraft: id through SimpleRegistry, and the four Holder.Reference constants then look
	 * that id up again in BuiltInRegistries.SOUND_EVENT, where orElseThrow fails class loading if
	 * the entry is not found there.
	 */
	public static final Holder.Reference<SoundEvent> ARMOR_EQUIP_NETHERITE = registerForHolder("item.armor.equip_netherite");
	public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = registerForHolder("entity.generic.explode");
	public static final Holder.Reference<SoundEvent> SOUL_ESCAPE = registerForHolder("particle.soul_escape");
	public static final Holder.Reference<SoundEvent> TRIDENT_THROW = registerForHolder("item.trident.throw");
	public static final SoundEvent AMETHYST_BLOCK_BREAK = register("block.amethyst_block.break");
	public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
	public static final SoundEvent AMETHYST_BLOCK_HIT = register("block.amethyst_block.hit");
	public static final SoundEvent AMETHYST_BLOCK_RESONATE = register("block.amethyst_block.resonate");
	public static final SoundEvent AMETHYST_CLUSTER_BREAK = register("block.amethyst_cluster.break");
	public static final SoundEvent AMETHYST_CLUSTER_PLACE = register("block.amethyst_cluster.place");
	public static final SoundEvent ANVIL_LAND = register("block.anvil.land");
	public static final SoundEvent ANVIL_PLACE = register("block.anvil.place");
	public static final SoundEvent BARREL_CLOSE = register("block.barrel.close");
	public static final SoundEvent BELL_RESONATE = register("block.bell.resonate");
	public static final SoundEvent BLAZE_SHOOT = register("entity.blaze.shoot");
	public static final SoundEvent CHAIN_BREAK = register("block.chain.break");
	public static final SoundEvent CHAIN_PLACE = register("block.chain.place");
	public static final SoundEvent EVOKER_PREPARE_SUMMON = register("entity.evoker.prepare_summon");
	public static final SoundEvent FIRECHARGE_USE = register("item.firecharge.use");
	public static final SoundEvent IRON_DOOR_CLOSE = register("block.iron_door.close");
	public static final SoundEvent IRON_GOLEM_ATTACK = register("entity.iron_golem.attack");
	public static final SoundEvent IRON_GOLEM_DAMAGE = register("entity.iron_golem.damage");
	public static final SoundEvent IRON_GOLEM_DEATH = register("entity.iron_golem.death");
	public static final SoundEvent IRON_GOLEM_HURT = register("entity.iron_golem.hurt");
	public static final SoundEvent IRON_GOLEM_REPAIR = register("entity.iron_golem.repair");
	public static final SoundEvent IRON_GOLEM_STEP = register("entity.iron_golem.step");
	public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = register("entity.player.attack.knockback");
	public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete");
	public static final SoundEvent VILLAGER_AMBIENT = register("entity.villager.ambient");
	public static final SoundEvent VILLAGER_CELEBRATE = register("entity.villager.celebrate");
	public static final SoundEvent VILLAGER_DEATH = register("entity.villager.death");
	public static final SoundEvent VILLAGER_HURT = register("entity.villager.hurt");
	public static final SoundEvent VILLAGER_NO = register("entity.villager.no");
	public static final SoundEvent VILLAGER_TRADE = register("entity.villager.trade");
	public static final SoundEvent VILLAGER_YES = register("entity.villager.yes");
	public static final SoundEvent WARDEN_EMERGE = register("entity.warden.emerge");
	public static final SoundEvent WARDEN_ROAR = register("entity.warden.roar");
	public static final SoundEvent WITHER_AMBIENT = register("entity.wither.ambient");
	public static final SoundEvent WITHER_DEATH = register("entity.wither.death");
	public static final SoundEvent WITHER_SKELETON_HURT = register("entity.wither_skeleton.hurt");
	public static final SoundEvent WITHER_SPAWN = register("entity.wither.spawn");

	private SoundEvents() {
	}

	private static SoundEvent register(String path) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(path);
		return SimpleRegistry.of(Registries.SOUND_EVENT).register(id, SoundEvent.createVariableRangeEvent(id));
	}

	private static Holder.Reference<SoundEvent> registerForHolder(String path) {
		SoundEvent event = register(path);
		return BuiltInRegistries.SOUND_EVENT.getHolder(ResourceKey.create(Registries.SOUND_EVENT, event.getLocation())).orElseThrow();
	}
}
