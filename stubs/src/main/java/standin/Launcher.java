// Stand-in host: the launcher that does the game's part of starting the mod, and no more.
package standin;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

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

	/** The running instance, or null before a start. */
	public static Launcher current() {
		return current;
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

	/** Starts with {@code init} in place of a mod constructor (it binds its registers to the bus). */
	public static synchronized Launcher start(Consumer<IEventBus> init) {
		if (current != null)
			return current;
		return new Launcher(Dist.DEDICATED_SERVER).run(init);
	}

	private Launcher run(Consumer<IEventBus> init) {
		current = this;
		init.accept(modBus);
		for (ResourceKey<? extends Registry<?>> key : registryOrder()) {
			modBus.post(new RegisterEvent(key));
			int count = SimpleRegistry.all().containsKey(key) ? SimpleRegistry.all().get(key).size() : 0;
			if (count > 0)
				summary.add(String.format("%-40s %5d entries", key.location(), count));
		}
		return this;
	}

	/** The registries in the game's order: blocks, then items, then the rest as Registries lists them. */
	public static List<ResourceKey<? extends Registry<?>>> registryOrder() {
		List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(List.of(Registries.BLOCK, Registries.ITEM));
		for (Field f : Registries.class.getDeclaredFields())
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

	/** One line per registry that holds entries: its id and its count. */
	public List<String> summary() {
		return List.copyOf(summary);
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

	/** For data files: a mod resource id as a path on the classpath. */
	public static String dataPath(ResourceLocation id, String kind) {
		return "data/" + id.getNamespace() + "/" + kind + "/" + id.getPath() + ".json";
	}
}
