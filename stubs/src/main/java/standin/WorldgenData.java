// Stand-in host: reads the mod's worldgen data (biomes, biome tags, features, structures) and makes and decorates chunks with it.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.AmbientAdditionsSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.StructureType;
import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;

/**
 * The game's reading of {@code data/<ns>/worldgen/biome}, {@code tags/worldgen/biome},
 * {@code worldgen/configured_feature}, {@code worldgen/placed_feature}, {@code worldgen/structure},
 * {@code tags/worldgen/structure} and {@code worldgen/structure_set}; its making of a chunk (the plain
 * ground of the level's noise settings, then the starts of the structures its placements pick there) and
 * its decoration of a chunk with the placed features of the biomes found in it, then the structure pieces
 * reaching into it.
 */
public final class WorldgenData {
	/** A feature with its configuration, as a configured feature holds them. */
	private record Configured<FC>(Feature<FC> feature, FC config) {
		void place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
			feature.place(config, level, generator, random, origin);
		}
	}

	/** A placed feature: its configured feature and the constant height its placement gives the origin, if any. */
	private record Placed(Configured<?> configured, Integer height) {
	}

	/** A structure set: its structures with their weights, and a random spread placement. */
	private record StructureSet(List<Structure> structures, List<Integer> weights, int spacing, int separation, int salt) {
		/** Whether the placement picks the chunk: one chunk per spacing x spacing region, kept {@code separation} from its far edges. */
		boolean picks(long seed, ChunkPos chunk) {
			int rx = Math.floorDiv(chunk.x, spacing), rz = Math.floorDiv(chunk.z, spacing);
			RandomSource random = RandomSource.create(seed + rx * 341873128712L + rz * 132897987541L + salt);
			return chunk.x == rx * spacing + random.nextInt(spacing - separation) && chunk.z == rz * spacing + random.nextInt(spacing - separation);
		}

		/** The structure the set starts in a picked chunk, drawn by weight. */
		Structure pick(RandomSource random) {
			int total = weights.stream().mapToInt(Integer::intValue).sum(), v = random.nextInt(total);
			for (int i = 0;; i++)
				if ((v -= weights.get(i)) < 0)
					return structures.get(i);
		}
	}

	/** Placed feature id -> its configured feature and placement. */
	private static final Map<ResourceLocation, Placed> PLACED = new LinkedHashMap<>();
	/** Every structure with the biomes it may start in. */
	private static final Map<Structure, Predicate<Holder<Biome>>> STRUCTURE_BIOMES = new LinkedHashMap<>();
	private static final List<StructureSet> SETS = new ArrayList<>();
	/** Every placed feature of every biome, in an order that keeps each biome's list order. */
	private static final List<ResourceLocation> ORDER = new ArrayList<>();

	private WorldgenData() {
	}

	/** Fills the BIOME registry from the biome files, binds the biome tags, resolves the placed features to registered features. */
	public static synchronized void load() {
		SimpleRegistry<Biome> biomes = SimpleRegistry.of(Registries.BIOME);
		Launcher.dataFiles("worldgen/biome").forEach((id, json) -> {
			List<ResourceLocation> features = new ArrayList<>();
			json.getAsJsonArray("features").forEach(step -> step.getAsJsonArray().forEach(f -> features.add(ResourceLocation.parse(f.getAsString()))));
			JsonObject effects = json.getAsJsonObject("effects");
			biomes.register(id, new Biome(effects.get("fog_color").getAsInt(), features, music(effects), additions(effects)));
			merge(features);
		});
		Map<Holder.Reference<Biome>, Set<TagKey<Biome>>> tags = new LinkedHashMap<>();
		biomes.keySet().forEach(id -> tags.put(holder(biomes, id), new HashSet<>()));
		Launcher.dataFiles("tags/worldgen/biome").forEach((id, json) -> {
			TagKey<Biome> tag = TagKey.create(Registries.BIOME, id);
			json.getAsJsonArray("values").forEach(v -> {
				String value = v.getAsString();
				if (value.startsWith("#"))
					throw new IllegalArgumentException("Nested biome tag " + value + " in " + id + " is not read by the stand-in");
				tags.get(holder(biomes, ResourceLocation.parse(value))).add(tag);
			});
		});
		tags.forEach(Holder.Reference::bindTags);
		Map<ResourceLocation, Configured<?>> configured = new LinkedHashMap<>();
		Launcher.dataFiles("worldgen/configured_feature").forEach((id, json) -> {
			ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
			Feature<?> feature = BuiltInRegistries.FEATURE.get(type);
			if (feature == null)
				throw new IllegalStateException("Configured feature " + id + " names the unregistered feature " + type);
			configured.put(id, configure(feature, json.has("config") ? json.get("config") : new JsonObject()));
		});
		Launcher.dataFiles("worldgen/placed_feature").forEach((id, json) -> {
			Integer height = null;
			if (json.has("placement"))
				for (JsonElement e : json.getAsJsonArray("placement")) {
					JsonObject modifier = e.getAsJsonObject();
					// minecraft:height_range with a constant height (an absolute anchor) is the one modifier read.
					if (!modifier.get("type").getAsString().equals("minecraft:height_range") || !modifier.get("height").isJsonObject()
							|| !modifier.getAsJsonObject("height").has("absolute"))
						throw new IllegalArgumentException("Placed feature " + id + " has a placement modifier the stand-in does not run: " + modifier);
					height = modifier.getAsJsonObject("height").get("absolute").getAsInt();
				}
			ResourceLocation ref = ResourceLocation.parse(json.get("feature").getAsString());
			Configured<?> c = configured.get(ref);
			if (c == null)
				throw new IllegalStateException("Placed feature " + id + " names the unknown configured feature " + ref);
			PLACED.put(id, new Placed(c, height));
		});
		for (ResourceLocation id : ORDER)
			if (!PLACED.containsKey(id))
				throw new IllegalStateException("A biome lists the unknown placed feature " + id);
		loadStructures(biomes);
	}

	/** Decodes the structures through their registered types' codecs, binds the structure tags, reads the structure sets. */
	private static void loadStructures(SimpleRegistry<Biome> biomes) {
		SimpleRegistry<Structure> structures = SimpleRegistry.of(Registries.STRUCTURE);
		Launcher.dataFiles("worldgen/structure").forEach((id, json) -> {
			ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
			StructureType<?> structureType = BuiltInRegistries.STRUCTURE_TYPE.get(type);
			if (structureType == null)
				throw new IllegalStateException("Structure " + id + " names the unregistered structure type " + type);
			Structure structure = structures.register(id, structureType.codec().decode(json));
			String in = json.get("biomes").getAsString();
			TagKey<Biome> tag = in.startsWith("#") ? TagKey.create(Registries.BIOME, ResourceLocation.parse(in.substring(1))) : null;
			ResourceKey<Biome> key = tag == null ? holder(biomes, ResourceLocation.parse(in)).key() : null;
			STRUCTURE_BIOMES.put(structure, b -> tag != null ? b.is(tag) : b.is(key));
		});
		Map<ResourceKey<Structure>, Set<TagKey<Structure>>> tags = new LinkedHashMap<>();
		Launcher.dataFiles("tags/worldgen/structure").forEach((id, json) -> json.getAsJsonArray("values").forEach(v ->
				tags.computeIfAbsent(ResourceKey.create(Registries.STRUCTURE, ResourceLocation.parse(v.getAsString())), s -> new HashSet<>())
						.add(TagKey.create(Registries.STRUCTURE, id))));
		tags.forEach((key, bound) -> structures.getHolder(key).orElseThrow(() -> new IllegalStateException("Unknown structure " + key)).bindTags(bound));
		Launcher.dataFiles("worldgen/structure_set").forEach((id, json) -> {
			JsonObject placement = json.getAsJsonObject("placement");
			if (!placement.get("type").getAsString().equals("minecraft:random_spread"))
				throw new IllegalArgumentException("Structure set " + id + " has a placement the stand-in does not run: " + placement.get("type"));
			List<Structure> in = new ArrayList<>();
			List<Integer> weights = new ArrayList<>();
			json.getAsJsonArray("structures").forEach(e -> {
				in.add(structure(structures, e.getAsJsonObject().get("structure").getAsString()));
				weights.add(e.getAsJsonObject().get("weight").getAsInt());
			});
			SETS.add(new StructureSet(in, weights, placement.get("spacing").getAsInt(), placement.get("separation").getAsInt(), placement.get("salt").getAsInt()));
		});
	}

	private static Structure structure(SimpleRegistry<Structure> structures, String id) {
		Structure structure = structures.get(ResourceLocation.parse(id));
		if (structure == null)
			throw new IllegalStateException("Unknown structure " + id);
		return structure;
	}

	/** The biome's {@code music}: a registered {@code sound} with its {@code min_delay}, {@code max_delay} and {@code replace_current_music}. */
	private static Optional<Music> music(JsonObject effects) {
		if (!effects.has("music"))
			return Optional.empty();
		JsonObject music = effects.getAsJsonObject("music");
		return Optional.of(new Music(sound(music), music.get("min_delay").getAsInt(), music.get("max_delay").getAsInt(),
				music.get("replace_current_music").getAsBoolean()));
	}

	/** The biome's {@code additions_sound}: a registered {@code sound} and its {@code tick_chance}. */
	private static Optional<AmbientAdditionsSettings> additions(JsonObject effects) {
		if (!effects.has("additions_sound"))
			return Optional.empty();
		JsonObject additions = effects.getAsJsonObject("additions_sound");
		return Optional.of(new AmbientAdditionsSettings(sound(additions), additions.get("tick_chance").getAsDouble()));
	}

	private static Holder<SoundEvent> sound(JsonObject object) {
		ResourceLocation id = ResourceLocation.parse(object.get("sound").getAsString());
		return SimpleRegistry.of(Registries.SOUND_EVENT).getHolder(ResourceKey.create(Registries.SOUND_EVENT, id))
				.orElseThrow(() -> new IllegalStateException("Unknown sound event " + id));
	}

	private static Holder.Reference<Biome> holder(SimpleRegistry<Biome> biomes, ResourceLocation id) {
		return biomes.getHolder(ResourceKey.create(Registries.BIOME, id)).orElseThrow(() -> new IllegalStateException("Unknown biome " + id));
	}

	private static <FC> Configured<FC> configure(Feature<FC> feature, JsonElement config) {
		return new Configured<>(feature, feature.configurationCodec().decode(config));
	}

	/** Adds a biome's features to the order: each new one right after the one before it in that biome's list. */
	private static void merge(List<ResourceLocation> features) {
		int at = 0;
		for (ResourceLocation id : features) {
			int known = ORDER.indexOf(id);
			if (known >= 0)
				at = known + 1;
			else
				ORDER.add(at++, id);
		}
	}

	/**
	 * The plain ground of a level's noise settings, by height (null: air): for {@code minecraft:caves},
	 * bedrock at the bottom and top with stone between; for {@code minecraft:overworld}, bedrock at the
	 * bottom, deepslate below y 0 and stone up to y 63.
	 */
	public static java.util.function.IntFunction<BlockState> ground(ResourceLocation settings, int minY, int maxY) {
		return switch (settings.toString()) {
			case "minecraft:caves" -> y -> (y == minY || y == maxY - 1 ? Blocks.BEDROCK : Blocks.STONE).defaultBlockState();
			case "minecraft:overworld" -> y -> y == minY ? Blocks.BEDROCK.defaultBlockState() : y < 0 ? Blocks.DEEPSLATE.defaultBlockState()
					: y <= 63 ? Blocks.STONE.defaultBlockState() : null;
			default -> throw new IllegalArgumentException("Unsupported noise settings " + settings);
		};
	}

	/**
	 * Makes a chunk as the game does when it is first loaded: lays its ground (where the chunk holds no
	 * block yet: plain air), then starts in it the structure of each set whose placement picks it, when the structure
	 * finds a place there in one of its biomes.
	 */
	public static void make(WorldGenLevel level, ChunkAccess chunk, java.util.function.IntFunction<BlockState> ground) {
		ChunkPos pos = chunk.getPos();
		for (int y = level.getMinBuildHeight(); y < level.getMaxBuildHeight(); y++) {
			BlockState state = ground.apply(y);
			if (state != null)
				for (int x = pos.getMinBlockX(); x <= pos.getMaxBlockX(); x++)
					for (int z = pos.getMinBlockZ(); z <= pos.getMaxBlockZ(); z++) {
						BlockPos at = new BlockPos(x, y, z);
						if (level.getBlockState(at).is(Blocks.AIR))
							level.setBlock(at, state, 2);
					}
		}
		starts(level.getLevel(), pos, s -> true).forEach(level.getLevel().structureManager()::addStart);
	}

	/** The valid starts that the sets whose structures pass {@code wanted} make in the chunk. */
	public static List<StructureStart> starts(ServerLevel level, ChunkPos pos, Predicate<Structure> wanted) {
		List<StructureStart> made = new ArrayList<>();
		ChunkGenerator generator = level.getChunkSource().getGenerator();
		for (StructureSet set : SETS) {
			if (!set.picks(level.getSeed(), pos) || set.structures().stream().noneMatch(wanted))
				continue;
			RandomSource random = RandomSource.create(level.getSeed() ^ pos.toLong() * 0x9E3779B97F4A7C15L);
			Structure structure = set.pick(random);
			StructureStart start = structure.generate(new Structure.GenerationContext(generator, generator.getBiomeSource(),
					level.getChunkSource().randomState(), level.getStructureManager(), random, level.getSeed(), pos, level), STRUCTURE_BIOMES.get(structure));
			if (start.isValid() && wanted.test(structure))
				made.add(start);
		}
		return made;
	}

	/** The plain climate of a quart: temperature, humidity, continentalness, erosion, depth, weirdness. */
	public static float[] climate(int qx, int qy, int qz) {
		double x = QuartPos.toBlock(qx), z = QuartPos.toBlock(qz);
		// Temperature and humidity from a smooth noise of x and z, reaching a little past -1 and 1.
		float temperature = (float) (1.25 * Math.sin(x / 150.0 + 0.5) * Math.cos(z / 190.0 - 0.3));
		float humidity = (float) (1.25 * Math.sin(z / 170.0 + 1.1) * Math.cos(x / 210.0 + 0.8));
		// Depth as at the game's surface (y 64), growing by one every 128 blocks down.
		return new float[] { temperature, humidity, 0, 0, (64 - QuartPos.toBlock(qy)) / 128f, 0 };
	}

	/** How far a climate lies from a point: the sum of the squared distances to its spans. */
	public static float distance(Climate.ParameterPoint point, float[] climate) {
		Climate.Parameter[] spans = { point.temperature(), point.humidity(), point.continentalness(), point.erosion(), point.depth(), point.weirdness() };
		float sum = 0;
		for (int i = 0; i < spans.length; i++) {
			float d = Math.max(0, Math.max(spans[i].min() - climate[i], climate[i] - spans[i].max()));
			sum += d * d;
		}
		return sum;
	}

	/**
	 * The biomes of the TerraBlender regions of {@code type}: a quart whose climate lies inside the spans
	 * of a region's point takes that point's biome, any other {@code otherwise}.
	 */
	public static BiomeSource.Rule regions(RegionType type, Holder<Biome> otherwise) {
		SimpleRegistry<Biome> biomes = SimpleRegistry.of(Registries.BIOME);
		List<Climate.ParameterPoint> points = new ArrayList<>();
		List<Holder<Biome>> in = new ArrayList<>();
		for (Region region : Regions.get(type))
			region.addBiomes(biomes, pair -> {
				points.add(pair.getFirst());
				in.add(holder(biomes, pair.getSecond().location()));
			});
		return (qx, qy, qz) -> {
			float[] climate = climate(qx, qy, qz);
			for (int i = 0; i < points.size(); i++)
				if (distance(points.get(i), climate) == 0)
					return in.get(i);
			return otherwise;
		};
	}

	/**
	 * Decorates a chunk: the placed features of the biomes found in it (every quart of the chunk
	 * over the level's height), each once, in list order, from the chunk's corner at the level's
	 * bottom or at the height its placement gives, each with a random drawn from the seed, the chunk and
	 * the feature's place (one draw spreads the close seeds apart); then the part inside the chunk of each
	 * structure piece reaching into it.
	 */
	public static void decorate(WorldGenLevel level, ChunkAccess chunk) {
		ServerLevel server = level.getLevel();
		ChunkGenerator generator = server.getChunkSource().getGenerator();
		BiomeSource source = generator.getBiomeSource();
		ChunkPos pos = chunk.getPos();
		Set<ResourceLocation> wanted = new HashSet<>();
		for (int qx = QuartPos.fromBlock(pos.getMinBlockX()); qx <= QuartPos.fromBlock(pos.getMaxBlockX()); qx++)
			for (int qz = QuartPos.fromBlock(pos.getMinBlockZ()); qz <= QuartPos.fromBlock(pos.getMaxBlockZ()); qz++)
				for (int qy = QuartPos.fromBlock(level.getMinBuildHeight()); qy <= QuartPos.fromBlock(level.getMaxBuildHeight() - 1); qy++)
					wanted.addAll(source.getNoiseBiome(qx, qy, qz, server.getChunkSource().randomState().sampler()).value().features());
		for (int i = 0; i < ORDER.size(); i++)
			if (wanted.contains(ORDER.get(i))) {
				Placed placed = PLACED.get(ORDER.get(i));
				BlockPos origin = new BlockPos(pos.getMinBlockX(), placed.height() != null ? placed.height() : level.getMinBuildHeight(), pos.getMinBlockZ());
				placed.configured().place(level, generator, RandomSource.create(RandomSource.create(level.getSeed() * 31 + pos.toLong() * 17 + i).nextLong()), origin);
			}
		BoundingBox box = new BoundingBox(pos.getMinBlockX(), level.getMinBuildHeight(), pos.getMinBlockZ(), pos.getMaxBlockX(), level.getMaxBuildHeight() - 1, pos.getMaxBlockZ());
		for (StructureStart start : server.structureManager().startsForStructure(pos, s -> true))
			start.placeInChunk(level, server.structureManager(), generator, RandomSource.create(level.getSeed() ^ pos.toLong()), box, pos);
	}
}
