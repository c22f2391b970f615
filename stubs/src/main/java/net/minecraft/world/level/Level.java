// Stand-in for Minecraft's Level, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * A world: block states in a map (absent = air), block entities, entities in a list, a random, a
 * dimension key, day and game time, a biome per position. Sounds, particles and entity events are
 * recorded in lists, nothing is played or drawn.
 */
public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));

	public final RandomSource random = RandomSource.create();
	public final boolean isClientSide;

	private final ResourceKey<Level> dimension;
	private final int minBuildHeight;
	private final int maxBuildHeight;
	private final Map<Long, BlockState> blocks = new HashMap<>();
	private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private final Set<Long> loadedChunks = new HashSet<>();
	private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
	private final List<PlayedSound> sounds = new ArrayList<>();
	private final List<AddedParticle> particles = new ArrayList<>();
	private final List<EntityEvent> entityEvents = new ArrayList<>();
	private final RegistryAccess registryAccess = new RegistryAccess() {
	};
	private Function<BlockPos, Holder<Biome>> biomes;
	private Difficulty difficulty = Difficulty.NORMAL;
	private long gameTime;
	private long dayTime;
	/** How deep neighbour updates have chained; the game stops them at 512. */
	private int updateDepth;
	private static final int MAX_UPDATE_DEPTH = 512;

	/** A world of {@code dimension} whose blocks go from {@code minBuildHeight} up to, not including, {@code maxBuildHeight}. */
	protected Level(ResourceKey<Level> dimension, boolean isClientSide, int minBuildHeight, int maxBuildHeight) {
		this.dimension = dimension;
		this.isClientSide = isClientSide;
		this.minBuildHeight = minBuildHeight;
		this.maxBuildHeight = maxBuildHeight;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	@Override
	public boolean isClientSide() {
		return isClientSide;
	}

	@Override
	public int getMinBuildHeight() {
		return minBuildHeight;
	}

	@Override
	public int getMaxBuildHeight() {
		return maxBuildHeight;
	}

	public RandomSource getRandom() {
		return random;
	}

	@Override
	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	// ---- Blocks ----

	@Override
	public BlockState getBlockState(BlockPos pos) {
		BlockState state = blocks.get(pos.asLong());
		return state != null ? state : Blocks.AIR.defaultBlockState();
	}

	/**
	 * Stores the state. The old block entity goes when the block changes, a new one comes when the new
	 * block has one. With bit 1 of {@code flags}: the old state's {@code onRemove}, the new one's
	 * {@code onPlace}, then each of the six neighbours' {@code updateShape} (its answer replaces it) and
	 * {@code neighborChanged}.
	 */
	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (isOutsideBuildHeight(pos.getY()))
			return false;
		pos = pos.immutable();
		BlockState old = getBlockState(pos);
		if (same(old, state))
			return false;
		// Absent is air; cave air and the like are kept as given.
		if (state.getBlock() == Blocks.AIR)
			blocks.remove(pos.asLong());
		else
			blocks.put(pos.asLong(), state);
		// The old block's onRemove runs before its block entity goes, so a container can spill.
		if ((flags & 1) != 0 && updateDepth < MAX_UPDATE_DEPTH)
			old.onRemove(this, pos, state, false);
		if (old.getBlock() != state.getBlock()) {
			BlockEntity gone = blockEntities.remove(pos.asLong());
			if (gone != null)
				gone.setRemoved();
		}
		if (state.getBlock() instanceof EntityBlock holder && !blockEntities.containsKey(pos.asLong())) {
			BlockEntity be = holder.newBlockEntity(pos, state);
			if (be != null) {
				be.setLevel(this);
				blockEntities.put(pos.asLong(), be);
			}
		}
		if ((flags & 1) != 0 && updateDepth < MAX_UPDATE_DEPTH) {
			updateDepth++;
			try {
				updateNeighbours(pos, old, state, flags);
			} finally {
				updateDepth--;
			}
		}
		return true;
	}

	private void updateNeighbours(BlockPos pos, BlockState old, BlockState state, int flags) {
		state.onPlace(this, pos, old, false);
		for (Direction dir : Direction.values()) {
			BlockPos near = pos.relative(dir);
			BlockState neighbour = getBlockState(near);
			if (neighbour.isAir())
				continue;
			BlockState shaped = neighbour.updateShape(dir.getOpposite(), state, this, near, pos);
			if (!same(shaped, neighbour))
				setBlock(near, shaped, flags);
			if (!shaped.isAir())
				shaped.handleNeighborChanged(this, near, state.getBlock(), pos, false);
		}
	}

	/** The same block with the same property values. */
	private static boolean same(BlockState a, BlockState b) {
		return a == b || a.getBlock() == b.getBlock() && a.getValues().equals(b.getValues());
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return setBlock(pos, state, 3);
	}

	@Override
	public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
		BlockState state = getBlockState(pos);
		if (state.isAir())
			return false;
		if (drop && this instanceof ServerLevel server)
			for (ItemStack stack : Block.getDrops(state, server, pos, getBlockEntity(pos), breaker, ItemStack.EMPTY))
				Block.popResource(this, pos, stack);
		return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos.asLong());
	}

	public void removeBlockEntity(BlockPos pos) {
		blockEntities.remove(pos.asLong());
	}

	/** The block entities whose position lies in the chunk at (chunkX, chunkZ). */
	public Map<BlockPos, BlockEntity> blockEntitiesIn(int chunkX, int chunkZ) {
		Map<BlockPos, BlockEntity> found = new HashMap<>();
		for (Map.Entry<Long, BlockEntity> e : blockEntities.entrySet()) {
			BlockPos pos = BlockPos.of(e.getKey());
			if (pos.getX() >> 4 == chunkX && pos.getZ() >> 4 == chunkZ)
				found.put(pos, e.getValue());
		}
		return found;
	}

	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		for (int y = maxBuildHeight - 1; y >= minBuildHeight; y--) {
			BlockState state = getBlockState(new BlockPos(x, y, z));
			if (counts(type, state))
				return y + 1;
		}
		return minBuildHeight;
	}

	/** Whether the heightmap of {@code type} stops at {@code state}. */
	private static boolean counts(Heightmap.Types type, BlockState state) {
		return switch (type) {
			case MOTION_BLOCKING_NO_LEAVES -> (state.isSolid() || !state.getFluidState().isEmpty()) && !state.is(net.minecraft.tags.BlockTags.LEAVES);
		};
	}

	// ---- Chunks ----

	/** Whether the chunk at chunk coordinates (x, z) is loaded. */
	public boolean hasChunk(int chunkX, int chunkZ) {
		return loadedChunks.contains(ChunkPos.asLong(chunkX, chunkZ));
	}

	/** The chunk at chunk coordinates (x, z), loading it when it is not. */
	public ChunkAccess getChunk(int chunkX, int chunkZ) {
		ChunkPos pos = new ChunkPos(chunkX, chunkZ);
		boolean fresh = loadedChunks.add(pos.toLong());
		ChunkAccess chunk = new ChunkAccess(this, pos);
		if (fresh)
			onChunkLoaded(chunk);
		return chunk;
	}

	/** The packed positions of the loaded chunks. */
	public Set<Long> loadedChunks() {
		return Collections.unmodifiableSet(loadedChunks);
	}

	/** Called once when a chunk is first loaded. */
	protected void onChunkLoaded(ChunkAccess chunk) {
	}

	// ---- Biomes ----

	@Override
	public Holder<Biome> getBiome(BlockPos pos) {
		if (biomes == null)
			throw new IllegalStateException("No biome source set for " + dimension.location());
		return biomes.apply(pos);
	}

	/** Sets where the biome of each position comes from. */
	public void setBiomes(Function<BlockPos, Holder<Biome>> biomes) {
		this.biomes = biomes;
	}

	// ---- Entities ----

	@Override
	public boolean addFreshEntity(Entity entity) {
		if (entity.isRemoved())
			return false;
		entity.setLevel(this);
		if (!entities.contains(entity))
			entities.add(entity);
		return true;
	}

	/** Takes an entity out of this level at once, still alive: it is travelling to another level. */
	public void removeTravellingEntity(Entity entity) {
		entities.remove(entity);
	}

	/** Every entity in the world that has not been removed. */
	public List<Entity> getAllEntities() {
		List<Entity> alive = new ArrayList<>();
		for (Entity e : entities)
			if (!e.isRemoved())
				alive.add(e);
		return alive;
	}

	public Entity getEntity(int id) {
		for (Entity e : entities)
			if (!e.isRemoved() && e.getId() == id)
				return e;
		return null;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return getEntitiesOfClass(type, box, e -> true);
	}

	/** The live entities of {@code type} whose bounding box meets {@code box} and that pass {@code filter}. */
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity e : new ArrayList<>(entities))
			if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e)))
				found.add(type.cast(e));
		return found;
	}

	public void broadcastEntityEvent(Entity entity, byte event) {
		entityEvents.add(new EntityEvent(entity, event));
	}

	// ---- Time, difficulty ----

	public long getDayTime() {
		return dayTime;
	}

	public void setDayTime(long dayTime) {
		this.dayTime = dayTime;
	}

	@Override
	public Difficulty getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	@Override
	public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
		return new DifficultyInstance(difficulty);
	}

	// ---- Ticking ----

	@Override
	public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
		scheduledTicks.add(new ScheduledTick(pos.immutable(), fluid, gameTime + delay));
	}

	/**
	 * One game tick: LevelTickEvent.Pre, the scheduled ticks that fall due (stand-in fluids do not flow,
	 * so a due fluid tick is only dropped), every entity's {@code tick()}, removal of
	 * the entities that were removed, LevelTickEvent.Post.
	 */
	public void tick() {
		NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
		gameTime++;
		dayTime++;
		scheduledTicks.removeIf(t -> t.dueTime() <= gameTime);
		tickBlocks();
		for (Entity e : new ArrayList<>(entities))
			if (!e.isRemoved()) {
				e.tickCount++;
				e.tick();
			}
		entities.removeIf(Entity::isRemoved);
		NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
	}

	/** The blocks' own ticking within a level tick; none in a plain level. */
	protected void tickBlocks() {
	}

	// ---- Sounds, particles ----

	public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(player, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
	}

	public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		sounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
	}

	/** A sound heard only where it is played (a client's own); recorded like the others. */
	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
		sounds.add(new PlayedSound(null, x, y, z, sound, source, volume, pitch));
	}

	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		particles.add(new AddedParticle(particle, x, y, z, dx, dy, dz));
	}

	/** The sounds played so far, in order. */
	public List<PlayedSound> sounds() {
		return sounds;
	}

	/** The particles added so far, in order. */
	public List<AddedParticle> particles() {
		return particles;
	}

	/** The entity events broadcast so far, in order. */
	public List<EntityEvent> entityEvents() {
		return entityEvents;
	}

	public record ScheduledTick(BlockPos pos, Fluid fluid, long dueTime) {
	}

	public record PlayedSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	public record AddedParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
	}

	public record EntityEvent(Entity entity, byte event) {
	}
}
