// Stand-in host: the launcher that does the game's part of starting the mod, and no more.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import terrablender.api.RegionType;

/**
 * Starts a mod as the game would: builds the mod bus, constructs the mod with it, registers its
 * {@code @EventBusSubscriber} classes, fires registration in the game's order and prints each
 * registry's entry count. One start per JVM: the game starts once.
 *
 * <p>From the command line: {@code Launcher <mod class> [--client] [--with <mod id>]...}.
 */
public final class Launcher {
	private static Launcher current;

	public final IEventBus modBus = BusBuilder.builder().build();
	public final Dist dist;
	private final List<String> summary = new ArrayList<>();
	private MinecraftServer server;
	/** What the client setup events collected (empty unless started as a client). */
	public final EntityRenderersEvent.RegisterLayerDefinitions layerDefinitions = new EntityRenderersEvent.RegisterLayerDefinitions();
	public final EntityRenderersEvent.RegisterRenderers entityRenderers = new EntityRenderersEvent.RegisterRenderers();
	public final RegisterParticleProvidersEvent particleProviders = new RegisterParticleProvidersEvent();

	private Launcher(Dist dist) {
		this.dist = dist;
	}

	public static void main(String[] args) throws Exception {
		boolean client = false;
		Set<String> mods = new HashSet<>();
		String modClass = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--client"))
				client = true;
			else if (args[i].equals("--with"))
				mods.add(args[++i]);
			else
				modClass = args[i];
		}
		if (modClass == null)
			throw new IllegalArgumentException("usage: Launcher <mod class> [--client] [--with <mod id>]...");
		Launcher launcher = start(Class.forName(modClass), client, mods);
		launcher.summary.forEach(System.out::println);
	}

	/** Starts the {@code @Mod} class {@code modClass}; other mod ids in {@code otherMods} count as loaded. */
	public static synchronized Launcher start(Class<?> modClass, boolean client, Set<String> otherMods) {
		if (current != null)
			return current;
		Mod mod = modClass.getAnnotation(Mod.class);
		if (mod == null)
			throw new IllegalArgumentException(modClass + " is no @Mod class");
		Set<String> loaded = new HashSet<>(otherMods);
		loaded.addAll(Set.of("minecraft", "neoforge", mod.value()));
		ModList.setLoaded(loaded);
		Launcher launcher = new Launcher(client ? Dist.CLIENT : Dist.DEDICATED_SERVER);
		return launcher.run(bus -> {
			try {
				modClass.getConstructor(IEventBus.class).newInstance(bus);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Could not construct " + modClass, e);
			}
			launcher.registerSubscribers(modClass, mod.value());
		});
	}

	private Launcher run(Consumer<IEventBus> init) {
		current = this;
		init.accept(modBus);
		// The game's own blocks and items are registered (as their classes load) before any mod's.
		initialize(Blocks.class);
		initialize(net.minecraft.world.level.block.entity.BlockEntityType.class);
		initialize(Items.class);
		initialize(net.minecraft.world.item.enchantment.Enchantments.class);
		initialize(net.minecraft.sounds.SoundEvents.class);
		initialize(net.minecraft.core.particles.ParticleTypes.class);
		for (ResourceKey<? extends Registry<?>> key : registryOrder()) {
			modBus.post(new RegisterEvent(key));
			int count = SimpleRegistry.all().containsKey(key) ? SimpleRegistry.all().get(key).size() : 0;
			if (count > 0)
				summary.add(String.format("%-40s %5d entries", key.location(), count));
		}
		// Setup events the mod listens to, after registration; EntitySetup keeps what they collect.
		modBus.post(new EntityAttributeCreationEvent());
		modBus.post(new RegisterSpawnPlacementsEvent());
		if (dist == Dist.CLIENT)
			clientSetup();
		WorldgenData.load();
		// Loot tables and global loot modifiers.
		LootData.load();
		BlockTagTable.load();
		server = createServer();
		for (ServerLevel level : server.getAllLevels())
			summary.add(String.format("level %-34s y %d to %d", level.dimension().location(), level.getMinBuildHeight(), level.getMaxBuildHeight()));
		return this;
	}

	private static void initialize(Class<?> type) {
		try {
			Class.forName(type.getName(), true, type.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** As a client: collects the model layers, entity renderers and particle providers. */
	private void clientSetup() {
		modBus.post(layerDefinitions);
		modBus.post(entityRenderers);
		modBus.post(particleProviders);
	}

	/** A renderer context baking models from the registered layer definitions. */
	public EntityRendererProvider.Context rendererContext() {
		return new EntityRendererProvider.Context(layerDefinitions.layers());
	}

	/**
	 * The registries in the game's order: blocks, then entity types (spawn eggs are made with
	 * theirs), then items, then the rest as Registries lists them.
	 */
	public static List<ResourceKey<? extends Registry<?>>> registryOrder() {
		List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(List.of(Registries.BLOCK, Registries.ENTITY_TYPE, Registries.ITEM));
		// Then the rest as Registries lists them, and NeoForge's own (loot modifier serializers...) after the game's.
		for (Class<?> keys : List.of(Registries.class, NeoForgeRegistries.Keys.class))
			for (Field f : keys.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == ResourceKey.class) {
					try {
						@SuppressWarnings("unchecked")
						ResourceKey<? extends Registry<?>> key = (ResourceKey<? extends Registry<?>>) f.get(null);
						if (!order.contains(key))
							order.add(key);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
		return order;
	}

	/** Registers every class of the mod's package tree that carries {@code @EventBusSubscriber} for this mod and side. */
	private void registerSubscribers(Class<?> modClass, String modId) {
		for (Class<?> type : classesBeside(modClass)) {
			EventBusSubscriber sub = type.getAnnotation(EventBusSubscriber.class);
			if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !List.of(sub.value()).contains(dist))
				continue;
			(sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
		}
	}

	private static List<Class<?>> classesBeside(Class<?> modClass) {
		String pkg = modClass.getPackageName();
		List<Class<?>> out = new ArrayList<>();
		try {
			Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
			Path dir = root.resolve(pkg.replace('.', '/'));
			try (Stream<Path> files = Files.walk(dir)) {
				for (Path p : (Iterable<Path>) files.sorted()::iterator) {
					String rel = root.relativize(p).toString();
					if (rel.endsWith(".class"))
						out.add(Class.forName(rel.substring(0, rel.length() - 6).replace('/', '.').replace('\\', '.'), false, modClass.getClassLoader()));
				}
			}
		} catch (IOException | URISyntaxException | ClassNotFoundException e) {
			throw new IllegalStateException("Could not list the classes of " + pkg, e);
		}
		return out;
	}

	/** The server, with the overworld and one level per dimension file of the data. */
	public MinecraftServer server() {
		return server;
	}

	/**
	 * Creates the server and its levels: the overworld (-64 to 320, as the game's, on the
	 * {@code minecraft:overworld} noise settings, its biomes from the TerraBlender overworld regions over
	 * plains) and one level per {@code data/<ns>/dimension/*.json} on the classpath, with its dimension
	 * type's heights, its generator's noise settings and biome source. The seed is the {@code standin.seed}
	 * property, 0 by default. Each level's generator makes a chunk, when it is first loaded, and decorates it
	 * with the worldgen data (WorldgenData).
	 */
	private MinecraftServer createServer() {
		MinecraftServer made = new MinecraftServer();
		long seed = Long.getLong("standin.seed", 0L);
		made.addLevel(level(made, Level.OVERWORLD, new BiomeSource(WorldgenData.regions(RegionType.OVERWORLD, biome(ResourceLocation.withDefaultNamespace("plains")))),
				ResourceLocation.withDefaultNamespace("overworld"), -64, 320, seed));
		dataFiles("dimension").forEach((id, json) -> {
			JsonObject type = readJson(dataPath(ResourceLocation.parse(json.get("type").getAsString()), "dimension_type"));
			int minY = type.get("min_y").getAsInt();
			JsonObject generator = json.getAsJsonObject("generator");
			made.addLevel(level(made, ResourceKey.create(Registries.DIMENSION, id), new BiomeSource(biomeRule(generator.getAsJsonObject("biome_source"))),
					ResourceLocation.parse(generator.get("settings").getAsString()), minY, minY + type.get("height").getAsInt(), seed));
		});
		return made;
	}

	private static ServerLevel level(MinecraftServer server, ResourceKey<Level> key, BiomeSource biomes, ResourceLocation settings, int minY, int maxY, long seed) {
		ChunkGenerator generator = new ChunkGenerator(biomes);
		IntFunction<BlockState> ground = WorldgenData.ground(settings, minY, maxY);
		generator.setMaking((level, chunk) -> WorldgenData.make(level, chunk, ground));
		generator.setDecoration(WorldgenData::decorate);
		return new ServerLevel(server, key, generator, new RandomState(new Climate.Sampler()), minY, maxY, seed);
	}

	/**
	 * The biome rule of a dimension's biome source: a {@code multi_noise} list of points, where a quart
	 * takes the biome of the point nearest its plain climate (WorldgenData.climate).
	 */
	private static BiomeSource.Rule biomeRule(JsonObject source) {
		String type = source.get("type").getAsString();
		if (type.equals("minecraft:multi_noise")) {
			List<Climate.ParameterPoint> points = new ArrayList<>();
			List<Holder<Biome>> biomes = new ArrayList<>();
			source.getAsJsonArray("biomes").forEach(e -> {
				JsonObject p = e.getAsJsonObject().getAsJsonObject("parameters");
				points.add(new Climate.ParameterPoint(span(p, "temperature"), span(p, "humidity"), span(p, "continentalness"),
						span(p, "erosion"), span(p, "depth"), span(p, "weirdness")));
				biomes.add(biome(ResourceLocation.parse(e.getAsJsonObject().get("biome").getAsString())));
			});
			return (x, y, z) -> {
				float[] climate = WorldgenData.climate(x, y, z);
				int best = 0;
				for (int i = 1; i < points.size(); i++)
					if (WorldgenData.distance(points.get(i), climate) < WorldgenData.distance(points.get(best), climate))
						best = i;
				return biomes.get(best);
			};
		}
		throw new IllegalArgumentException("Unsupported biome source " + type);
	}

	/** A climate parameter of a multi_noise point: one value or a [min, max] span. */
	private static Climate.Parameter span(JsonObject parameters, String name) {
		JsonElement e = parameters.get(name);
		return e.isJsonArray() ? Climate.Parameter.span(e.getAsJsonArray().get(0).getAsFloat(), e.getAsJsonArray().get(1).getAsFloat())
				: Climate.Parameter.span(e.getAsFloat(), e.getAsFloat());
	}

	/** A biome by id; the game's own (minecraft:) biomes are there, featureless, as soon as they are named. */
	private static Holder<Biome> biome(ResourceLocation id) {
		SimpleRegistry<Biome> biomes = SimpleRegistry.of(Registries.BIOME);
		ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, id);
		if (id.getNamespace().equals("minecraft") && !biomes.containsKey(id))
			biomes.register(id, new Biome(0, List.of()));
		return biomes.getHolder(key).orElseThrow(() -> new IllegalStateException("Unknown biome " + id));
	}

	/** Every {@code data/<ns>/<kind>/<path>.json} on the classpath, by id {@code <ns>:<path>}. */
	public static Map<ResourceLocation, JsonObject> dataFiles(String kind) {
		Map<ResourceLocation, JsonObject> found = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
		try {
			for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("data"))) {
				URI uri = url.toURI();
				FileSystem jar = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()) : null;
				try (Stream<Path> namespaces = Files.list(jar != null ? jar.provider().getPath(uri) : Path.of(uri))) {
					for (Path ns : (Iterable<Path>) namespaces::iterator) {
						Path dir = ns.resolve(kind);
						if (!Files.isDirectory(dir))
							continue;
						try (Stream<Path> files = Files.walk(dir)) {
							for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json"))::iterator) {
								String rel = dir.relativize(f).toString().replace('\\', '/');
								found.put(ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString().replace("/", ""), rel.substring(0, rel.length() - 5)),
										JsonParser.parseString(Files.readString(f)).getAsJsonObject());
							}
						}
					}
				} finally {
					if (jar != null)
						jar.close();
				}
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("Could not list the data files of kind " + kind, e);
		}
		return found;
	}

	/** A JSON file of the classpath. */
	public static JsonObject readJson(String path) {
		try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null)
				throw new IllegalStateException("Missing data file " + path);
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("Could not read " + path, e);
		}
	}

	/** For data files: a mod resource id as a path on the classpath. */
	public static String dataPath(ResourceLocation id, String kind) {
		return "data/" + id.getNamespace() + "/" + kind + "/" + id.getPath() + ".json";
	}
}
