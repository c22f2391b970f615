// Stand-in for Minecraft's StructureTemplateManager, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import standin.NbtReader;

/**
 * The templates by id: those the host puts in, else the data's {@code data/<namespace>/structure/<path>.nbt},
 * read from the classpath the first time the id is asked for.
 */
public class StructureTemplateManager {
	private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new HashMap<>();

	public Optional<StructureTemplate> get(ResourceLocation id) {
		return templates.computeIfAbsent(id, StructureTemplateManager::load);
	}

	/** The template of {@code id}, or a new empty one (not kept) when there is none. */
	public StructureTemplate getOrCreate(ResourceLocation id) {
		return get(id).orElseGet(StructureTemplate::new);
	}

	/** Host hook: makes {@code template} known under {@code id}. */
	public void put(ResourceLocation id, StructureTemplate template) {
		templates.put(id, Optional.of(template));
	}

	/** The template file's size, palette and blocks (a palette index, a position and block entity data each). */
	private static Optional<StructureTemplate> load(ResourceLocation id) {
		String path = "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
		try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null)
				return Optional.empty();
			Map<String, Object> file = NbtReader.read(in);
			StructureTemplate template = new StructureTemplate();
			List<?> size = (List<?>) file.get("size");
			template.setSize(new Vec3i((Integer) size.get(0), (Integer) size.get(1), (Integer) size.get(2)));
			List<BlockState> palette = new ArrayList<>();
			for (Object entry : (List<?>) file.get("palette"))
				palette.add(state((Map<?, ?>) entry));
			for (Object entry : (List<?>) file.get("blocks")) {
				Map<?, ?> block = (Map<?, ?>) entry;
				List<?> pos = (List<?>) block.get("pos");
				template.addBlock(new StructureTemplate.StructureBlockInfo(new BlockPos((Integer) pos.get(0), (Integer) pos.get(1), (Integer) pos.get(2)),
						palette.get((Integer) block.get("state")), block.get("nbt") instanceof Map<?, ?> nbt ? NbtReader.tag(nbt) : null));
			}
			return Optional.of(template);
		} catch (IOException e) {
			throw new UncheckedIOException("Could not read " + path, e);
		}
	}

	/** A palette entry's state: its block by name (air when unknown), with the values its properties name. */
	private static BlockState state(Map<?, ?> entry) {
		Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse((String) entry.get("Name")));
		BlockState state = (block != null ? block : Blocks.AIR).defaultBlockState();
		if (entry.get("Properties") instanceof Map<?, ?> properties)
			for (Property<?> property : state.getValues().keySet())
				if (properties.get(property.getName()) instanceof String value)
					state = with(state, property, value);
		return state;
	}

	private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) {
		for (T possible : property.getPossibleValues())
			if (possible.toString().equalsIgnoreCase(value))
				return state.setValue(property, possible);
		return state;
	}
}
