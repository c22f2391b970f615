// Stand-in host: what the mod's entity setup events hand the game (attribute sets, spawn rules).
package standin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Filled when the launcher posts EntityAttributeCreationEvent and RegisterSpawnPlacementsEvent;
 * read where living entities are built and where mobs would spawn.
 */
public final class EntitySetup {
	private static final Map<EntityType<?>, AttributeSupplier> ATTRIBUTES = new HashMap<>();
	private static final Map<EntityType<?>, SpawnRule<?>> SPAWN_RULES = new HashMap<>();

	private EntitySetup() {
	}

	/** The attribute set registered for {@code type}, or null if none was. */
	public static AttributeSupplier attributes(EntityType<?> type) {
		return ATTRIBUTES.get(type);
	}

	/** The spawn rule registered for {@code type}, or null if none was. */
	public static SpawnRule<?> spawnRule(EntityType<?> type) {
		return SPAWN_RULES.get(type);
	}

	/** Called by EntityAttributeCreationEvent: a type gets one attribute set. */
	public static void putAttributes(EntityType<? extends LivingEntity> type, AttributeSupplier attributes) {
		if (ATTRIBUTES.containsKey(type))
			throw new IllegalStateException("Duplicate attribute set for " + type);
		ATTRIBUTES.put(type, attributes);
	}

	/** Called by RegisterSpawnPlacementsEvent. */
	public static void putSpawnRule(EntityType<?> type, SpawnRule<?> rule) {
		SPAWN_RULES.put(type, rule);
	}

	/** One entity type's spawn placement, heightmap and predicate. */
	public record SpawnRule<T extends Entity>(EntityType<T> type, SpawnPlacementType placement, Heightmap.Types heightmap,
			SpawnPlacements.SpawnPredicate<T> predicate) {
		/** Runs the type's predicate, as the game does before spawning a mob of it. */
		public boolean test(ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
			return predicate.test(type, level, spawnType, pos, random);
		}
	}
}
