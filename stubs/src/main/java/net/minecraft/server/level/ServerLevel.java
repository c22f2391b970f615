// Stand-in for Minecraft's ServerLevel, written from Nythoria's calls; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * A level on the server: it belongs to a server, has a chunk source whose generator gives its biomes
 * (unless a test sets them), a structure manager holding the starts placed in it, a saved-data
 * storage, a seed and a shared spawn.
 */
public class ServerLevel extends Level implements WorldGenLevel {
	private final MinecraftServer server;
	private final ServerChunkCache chunkSource;
	private final StructureManager structureManager = new StructureManager();
	private final DimensionDataStorage dataStorage = new DimensionDataStorage();
	private final long seed;
	/** The players tracking each entity. */
	private final Map<Entity, Set<ServerPlayer>> trackedBy = new HashMap<>();
	private BlockPos sharedSpawnPos;
	/** How many random positions per 16-block section get a random tick each game tick (the game's default). */
	private final int randomTickSpeed = 3;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, RandomState randomState,
			int minBuildHeight, int maxBuildHeight, long seed) {
		super(dimension, false, minBuildHeight, maxBuildHeight);
		this.server = server;
		this.chunkSource = new ServerChunkCache(generator, randomState);
		this.seed = seed;
		generator.setTerrain(this);
		setBiomes(pos -> generator.getBiomeSource().getNoiseBiome(QuartPos.fromBlock(pos.getX()), QuartPos.fromBlock(pos.getY()),
				QuartPos.fromBlock(pos.getZ()), randomState.sampler()));
	}

	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public ServerLevel getLevel() {
		return this;
	}

	@Override
	public long getSeed() {
		return seed;
	}

	public ServerChunkCache getChunkSource() {
		return chunkSource;
	}

	public StructureManager structureManager() {
		return structureManager;
	}

	/** The server's structure templates. */
	public StructureTemplateManager getStructureManager() {
		return server.getStructureManager();
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	/** Where players spawn: the set position, else the surface of the column at the origin. */
	public BlockPos getSharedSpawnPos() {
		return sharedSpawnPos != null ? sharedSpawnPos : getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.ZERO);
	}

	public void setDefaultSpawnPos(BlockPos pos) {
		this.sharedSpawnPos = pos.immutable();
	}

	/**
	 * The nearest structure start, within {@code radius} chunks of {@code pos}, whose structure is in
	 * {@code tag}: the centre of its bounding box. The starts are those placed in the chunks made so far
	 * and those the structure sets would start in the chunks not yet made (WorldgenData), found ring by
	 * ring outward. Null when there is none.
	 */
	public BlockPos findNearestMapStructure(TagKey<Structure> tag, BlockPos pos, int radius, boolean skipKnownStructures) {
		ChunkPos from = new ChunkPos(pos);
		Predicate<Structure> inTag = s -> registryAccess().registryOrThrow(Registries.STRUCTURE).wrapAsHolder(s).is(tag);
		BlockPos best = null;
		double bestDist = Double.MAX_VALUE;
		List<StructureStart> starts = new ArrayList<>(structureManager.allStarts());
		for (int r = 0; r <= radius && best == null; r++) {
			for (int dx = -r; dx <= r; dx++)
				for (int dz = -r; dz <= r; dz++)
					if (Math.max(Math.abs(dx), Math.abs(dz)) == r && !hasChunk(from.x + dx, from.z + dz))
						starts.addAll(standin.WorldgenData.starts(this, new ChunkPos(from.x + dx, from.z + dz), inTag));
			for (StructureStart start : starts) {
				ChunkPos at = start.getChunkPos();
				if (Math.max(Math.abs(at.x - from.x), Math.abs(at.z - from.z)) > r || !inTag.test(start.getStructure()))
					continue;
				BoundingBox box = start.getBoundingBox();
				BlockPos centre = new BlockPos((box.minX() + box.maxX()) / 2, (box.minY() + box.maxY()) / 2, (box.minZ() + box.maxZ()) / 2);
				double dist = centre.distSqr(pos);
				if (dist < bestDist) {
					bestDist = dist;
					best = centre;
				}
			}
		}
		return best;
	}

	/**
	 * Sends particles to the players of this level: the number of players within 32 blocks (who would
	 * receive them) is returned.
	 */
	public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		int players = 0;
		for (Entity e : getAllEntities())
			if (e instanceof ServerPlayer && e.distanceToSqr(x, y, z) < 32 * 32)
				players++;
		return players;
	}

	/** A level tick, then the players' tracking of entities is brought up to date. */
	@Override
	public void tick() {
		super.tick();
		updateTracking();
	}

	/**
	 * A player tracks (sees) an entity while both are in this level and the player stands within the
	 * entity type's tracking range (in chunks, 16 blocks each) horizontally; the entity is told with
	 * startSeenByPlayer / stopSeenByPlayer when that begins and ends.
	 */
	private void updateTracking() {
		List<ServerPlayer> players = new ArrayList<>();
		for (Entity e : getAllEntities())
			if (e instanceof ServerPlayer p)
				players.add(p);
		for (Entity e : getAllEntities())
			trackedBy.putIfAbsent(e, new HashSet<>());
		for (var it = trackedBy.entrySet().iterator(); it.hasNext();) {
			var entry = it.next();
			Entity e = entry.getKey();
			Set<ServerPlayer> seen = entry.getValue();
			double range = e.getType().clientTrackingRange() * 16.0;
			boolean gone = e.isRemoved() || e.level() != this;
			for (ServerPlayer p : players) {
				double dx = p.getX() - e.getX(), dz = p.getZ() - e.getZ();
				boolean near = !gone && p != e && dx * dx + dz * dz <= range * range;
				if (near && seen.add(p))
					e.startSeenByPlayer(p);
				else if (!near && seen.remove(p))
					e.stopSeenByPlayer(p);
			}
			for (var left = seen.iterator(); left.hasNext();) {
				ServerPlayer p = left.next();
				if (!players.contains(p)) {
					left.remove();
					e.stopSeenByPlayer(p);
				}
			}
			if (gone)
				it.remove();
		}
	}

	/** A freshly loaded chunk is made and decorated by the generator, then ChunkEvent.Load fires for it as a new chunk. */
	@Override
	protected void onChunkLoaded(ChunkAccess chunk) {
		chunkSource.getGenerator().makeChunk(this, chunk);
		chunkSource.getGenerator().applyBiomeDecoration(this, chunk);
		NeoForge.EVENT_BUS.post(new ChunkEvent.Load(this, chunk, true));
	}

	/** Random ticks, as the game gives them: in each loaded chunk, a few random positions per 16-block section. */
	@Override
	protected void tickBlocks() {
		for (long packed : new ArrayList<>(loadedChunks())) {
			ChunkPos chunk = new ChunkPos(packed);
			for (int sectionY = getMinBuildHeight(); sectionY < getMaxBuildHeight(); sectionY += 16)
				for (int i = 0; i < randomTickSpeed; i++) {
					BlockPos pos = new BlockPos(chunk.getMinBlockX() + random.nextInt(16), sectionY + random.nextInt(16), chunk.getMinBlockZ() + random.nextInt(16));
					BlockState state = getBlockState(pos);
					if (state.isRandomlyTicking())
						state.randomTick(this, pos, random);
				}
		}
	}
}
