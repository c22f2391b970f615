// Stand-in for Minecraft's TemplateStructurePiece, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A piece that is a template stamped at a position; its box is the template's placed box. */
public abstract class TemplateStructurePiece extends StructurePiece {
	protected final String templateName;
	protected StructureTemplate template;
	protected StructurePlaceSettings placeSettings;
	protected BlockPos templatePosition;

	public TemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplateManager manager, ResourceLocation location,
			String templateName, StructurePlaceSettings placeSettings, BlockPos templatePosition) {
		this(type, genDepth, manager.getOrCreate(location), templateName, placeSettings, templatePosition);
	}

	/** Rebuilds the piece from its tag; the settings come from {@code settingsFactory} for the template id. */
	public TemplateStructurePiece(StructurePieceType type, CompoundTag tag, StructureTemplateManager manager,
			Function<ResourceLocation, StructurePlaceSettings> settingsFactory) {
		super(type, tag);
		this.templateName = tag.getString("Template");
		this.templatePosition = new BlockPos(tag.getInt("TPX"), tag.getInt("TPY"), tag.getInt("TPZ"));
		ResourceLocation location = ResourceLocation.parse(templateName);
		this.template = manager.getOrCreate(location);
		this.placeSettings = settingsFactory.apply(location);
		this.boundingBox = template.getBoundingBox(placeSettings, templatePosition);
	}

	private TemplateStructurePiece(StructurePieceType type, int genDepth, StructureTemplate template, String templateName,
			StructurePlaceSettings placeSettings, BlockPos templatePosition) {
		super(type, genDepth, template.getBoundingBox(placeSettings, templatePosition));
		this.templateName = templateName;
		this.template = template;
		this.placeSettings = placeSettings;
		this.templatePosition = templatePosition;
	}

	@Override
	protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
		tag.putInt("TPX", templatePosition.getX());
		tag.putInt("TPY", templatePosition.getY());
		tag.putInt("TPZ", templatePosition.getZ());
		tag.putString("Template", templateName);
	}

	/** Called for each data marker (a structure block in data mode) the template places, with its text. */
	protected abstract void handleDataMarker(String name, BlockPos pos, ServerLevelAccessor level, RandomSource random, BoundingBox box);

	/** Stamps the part of the template inside {@code box}, then hands over its data markers. */
	@Override
	public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
			BoundingBox box, ChunkPos chunk, BlockPos origin) {
		// This stub only clips placement to the chunk box and leaves the piece's own box
		// unchanged, while Minecraft also recomputes the piece's bounding box from the template
		// here.
		placeSettings.setBoundingBox(box);
		if (!template.placeInWorld(level, templatePosition, origin, placeSettings, random, 2))
			return;
		Block structureBlock = BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace("structure_block"));
		if (structureBlock == null)
			return;
		// Only data markers are handled here; Minecraft also replaces each placed jigsaw block
		// with its final state after placing the template, which this stub never does.
		for (StructureTemplate.StructureBlockInfo info : template.filterBlocks(templatePosition, placeSettings, structureBlock))
			if (info.nbt() != null && box.isInside(info.pos()) && "DATA".equals(info.nbt().getString("mode")))
				handleDataMarker(info.nbt().getString("metadata"), info.pos(), level, random, box);
	}
}
