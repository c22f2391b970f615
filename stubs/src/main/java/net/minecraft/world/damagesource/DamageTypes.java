// Stand-in for Minecraft's DamageTypes, written from Nythoria's calls; not the real class.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

/** The damage type keys, and (for the stand-in) one holder per type with its tags. */
public final class DamageTypes {
	private static final Map<ResourceKey<DamageType>, Holder.Reference<DamageType>> HOLDERS = new HashMap<>();

	public static final ResourceKey<DamageType> IN_WALL = key("in_wall", "inWall");
	public static final ResourceKey<DamageType> DROWN = key("drown", "drown");
	public static final ResourceKey<DamageType> FALL = key("fall", "fall");
	public static final ResourceKey<DamageType> CRAMMING = key("cramming", "cramming");
	public static final ResourceKey<DamageType> ON_FIRE = key("on_fire", "onFire");
	public static final ResourceKey<DamageType> IN_FIRE = key("in_fire", "inFire");
	public static final ResourceKey<DamageType> MAGIC = key("magic", "magic");
	public static final ResourceKey<DamageType> GENERIC = key("generic", "generic");
	public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill", "genericKill");
	public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack", "mob");
	public static final ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile", "mob");
	public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack", "player");

	static {
		// Tags are fixed here in code, whereas Minecraft binds damage type tags from data when the
		// registries load.
		tag(DamageTypeTags.BYPASSES_ARMOR, IN_WALL, DROWN, FALL, CRAMMING, ON_FIRE, MAGIC, GENERIC_KILL);
		tag(DamageTypeTags.BYPASSES_INVULNERABILITY, GENERIC_KILL);
	}

	private DamageTypes() {
	}

	private static ResourceKey<DamageType> key(String name, String msgId) {
		ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
		// The DamageType built here carries only its message id, whereas Minecraft's also carries
		// scaling, exhaustion and effects.
		HOLDERS.put(key, new Holder.Reference<>(key, new DamageType(msgId)));
		return key;
	}

	@SafeVarargs
	private static void tag(TagKey<DamageType> tag, ResourceKey<DamageType>... keys) {
		for (ResourceKey<DamageType> key : keys) {
			Holder.Reference<DamageType> holder = HOLDERS.get(key);
			java.util.Set<TagKey<DamageType>> tags = new java.util.HashSet<>(holder.tags());
			tags.add(tag);
			holder.bindTags(List.copyOf(tags));
		}
	}

	/** The holder of a damage type, as the level's damage type registry would give it. */
	static Holder<DamageType> holder(ResourceKey<DamageType> key) {
		return HOLDERS.get(key);
	}
}
