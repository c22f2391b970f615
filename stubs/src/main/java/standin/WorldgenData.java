// Stand-in host: reads the mod's worldgen data (biomes, biome tags, configured and placed features) and decorates chunks with it.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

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
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * The game's reading of {@code data/<ns>/worldgen/biome}, {@code tags/worldgen/biome},
 * {@code worldgen/configured_feature} and {@code worldgen/placed_feature}, and its decoration of a
 * chunk with the placed features of the biomes found in it.
 */
public final class WorldgenData {
	/** A feature with its configuration, as a configured feature holds them. */
	private record Configured<FC>(Feature<FC> feature, FC config) {
		void place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
			feature.place(config, level, generator, random, origin);
		}
	}

	/** Placed feature id -> its configured feature. */
	private static final Map<ResourceLocation, Configured<?>> PLACED = new LinkedHashMap<>();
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
			if (json.has("placement") && !json.getAsJsonArray("placement").isEmpty())
				throw new IllegalArgumentException("Placed feature " + id + " has placement modifiers, which the stand-in does not run");
			ResourceLocation ref = ResourceLocation.parse(json.get("feature").getAsString());
			Configured<?> c = configured.get(ref);
			if (c == null)
				throw new IllegalStateException("Placed feature " + id + " names the unknown configured feature " + ref);
			PLACED.put(id, c);
		});
		for (ResourceLocation id : ORDER)
			if (!PLACED.containsKey(id))
				throw new IllegalStateException("A biome lists the unknown placed feature " + id);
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
	 * Decorates a chunk: the placed features of the biomes found in it (every quart of the chunk
	 * over the level's height), each once, in list order, from the chunk's corner at the level's
	 * bottom, each with a random drawn from the seed, the chunk and the feature's place (one draw
	 * spreads the close seeds apart).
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
		BlockPos origin = new BlockPos(pos.getMinBlockX(), level.getMinBuildHeight(), pos.getMinBlockZ());
		for (int i = 0; i < ORDER.size(); i++)
			if (wanted.contains(ORDER.get(i)))
				PLACED.get(ORDER.get(i)).place(level, generator, RandomSource.create(RandomSource.create(level.getSeed() * 31 + pos.toLong() * 17 + i).nextLong()), origin);
	}
}
