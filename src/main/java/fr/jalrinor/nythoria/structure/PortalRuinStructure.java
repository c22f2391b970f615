/*
 * Places the portal ruin at the site PortalSites chooses for the 320-block cell holding the chunk.
 * Every chunk of the cell computes the same site, but only the chunk containing it returns a stub,
 * so a site yields one piece, centred on it and resting at its floor height.
 */
package fr.jalrinor.nythoria.structure;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Ruin placed at the site of its cell, generated only from the chunk that contains the site. */
public class PortalRuinStructure extends Structure {
    public static final MapCodec<PortalRuinStructure> CODEC = simpleCodec(PortalRuinStructure::new);
    static final ResourceLocation TEMPLATE = ResourceLocation.fromNamespaceAndPath("nythoria", "portail_ruine");

    public PortalRuinStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int minY = context.heightAccessor().getMinBuildHeight();
        // floorDiv keeps negative coordinates in the right cell: a chunk starting at x = -16 lies
        // in cell -1, not 0.
        int cellX = Math.floorDiv(context.chunkPos().getMinBlockX(), PortalSites.CELL_BLOCKS);
        int cellZ = Math.floorDiv(context.chunkPos().getMinBlockZ(), PortalSites.CELL_BLOCKS);
        // Biomes are read through the source with this level's climate sampler, and the seed and
        // source key the caches in PortalSites.
        Optional<BlockPos> site = PortalSites.site(context.seed(), context.biomeSource(),
                (x, y, z) -> context.biomeSource().getNoiseBiome(x, y, z, context.randomState().sampler()),
                minY, cellX, cellZ);
        if (site.isEmpty()) {
            return Optional.empty();
        }
        BlockPos anchor = site.get();
        if (SectionPos.blockToSectionCoord(anchor.getX()) != context.chunkPos().x
                || SectionPos.blockToSectionCoord(anchor.getZ()) != context.chunkPos().z) {
            return Optional.empty();
        }
        Optional<StructureTemplate> optional = context.structureTemplateManager().get(TEMPLATE);
        if (optional.isEmpty()) {
            return Optional.empty();
        }
        Vec3i size = optional.get().getSize();
        Rotation rotation = Rotation.getRandom(context.random());
        BlockPos centre = new BlockPos(size.getX() / 2, 0, size.getZ() / 2);
        // The template base is placed at the site's y with ground 0, and the stub position is one
        // block above.
        BlockPos corner = new BlockPos(anchor.getX() - size.getX() / 2, anchor.getY(), anchor.getZ() - size.getZ() / 2);
        return Optional.of(new GenerationStub(anchor.above(),
                builder -> builder.addPiece(new RuinPiece(context.structureTemplateManager(), TEMPLATE, corner, rotation, centre, 0, true))));
    }

    @Override
    public StructureType<?> type() {
        return NythoriaStructures.PORTAL_RUIN.get();
    }
}
