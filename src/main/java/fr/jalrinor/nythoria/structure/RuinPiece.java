package fr.jalrinor.nythoria.structure;

import fr.jalrinor.nythoria.block.BraukPlushBlock;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.worldgen.RuinsFeature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * An assembled ruin: a template stamped with its place settings, then dressed in place --
 * trial spawners and vaults configured (vaults by their own ominous state), loot set on the
 * containers. A flattened ruin clears headroom above its floor, tapering off past the
 * footprint, and lays forgotten stone from the floor down to solid ground around it. An
 * unflattened ruin fills the gap under its lowest solid blocks down to the ground.
 */
public class RuinPiece extends TemplateStructurePiece {

    /** How far the terrain work of a flattened ruin reaches past its footprint, horizontally;
     *  the bounding box is grown by this much. */
    private static final int PAD = 6;
    /** How deep the stone laid under a ruin may reach, in blocks. */
    private static final int PLUG_DEPTH = 14;

    /**
     * Whether the ground is reshaped around the ruin before the template is stamped; it also
     * decides whether the bounding box carries the PAD margin.
     */
    private final boolean flatten;
    /**
     * Offset added to the template's base Y to find the floor; negative values count as zero.
     */
    private final int ground;

    public RuinPiece(StructureTemplateManager manager, ResourceLocation template, BlockPos position,
                     Rotation rotation, BlockPos pivot, int ground, boolean flatten) {
        super(NythoriaStructures.RUIN_PIECE.get(), 0, manager, template, template.toString(),
                settings(rotation, pivot), position);
        this.flatten = flatten;
        this.ground = ground;
        // The box is grown so the margin worked on in postProcess lies inside the piece.
        // postProcess shrinks it by PAD again to find the footprint.
        if (flatten) boundingBox = boundingBox.inflatedBy(PAD);
    }

    public RuinPiece(StructureTemplateManager manager, CompoundTag tag) {
        super(NythoriaStructures.RUIN_PIECE.get(), tag, manager,
                name -> settings(Rotation.valueOf(tag.getString("Rot")), BlockPos.of(tag.getLong("Pivot"))));
        this.flatten = tag.getBoolean("Flatten");
        this.ground = tag.getInt("Ground");
        // The box is inflated exactly as in the other constructor, because postProcess always
        // shrinks a flattened piece's box by PAD.
        if (flatten) boundingBox = boundingBox.inflatedBy(PAD);
    }

    /**
     * Both constructors use this, so a loaded piece is stamped the same way as a new one. Only
     * rotation and pivot vary, and both are saved; the mirror is fixed. Structure blocks in the
     * template are dropped, and template entities are not placed.
     */
    static StructurePlaceSettings settings(Rotation rotation, BlockPos pivot) {
        return new StructurePlaceSettings().setRotation(rotation).setMirror(Mirror.NONE)
                .setRotationPivot(pivot).setIgnoreEntities(true).addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        super.addAdditionalSaveData(context, tag);
        // These keys must match the ones read by the loading constructor. The rotation is stored
        // by enum name.
        tag.putString("Rot", placeSettings.getRotation().name());
        tag.putLong("Pivot", placeSettings.getRotationPivot().asLong());
        tag.putBoolean("Flatten", flatten);
        tag.putInt("Ground", ground);
    }

    /**
     * Data markers in the template get no handling.
     */
    @Override
    protected void handleDataMarker(String name, BlockPos pos, ServerLevelAccessor level, RandomSource random, BoundingBox box) {}

    private static ResourceKey<LootTable> loot(String name) {
        return ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("nythoria", name));
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunk, BlockPos origin) {
        // A flattened piece's box carries the PAD margin, so it is shrunk back to the template's
        // own area.
        BoundingBox footprint = flatten ? getBoundingBox().inflatedBy(-PAD) : getBoundingBox();

        // The ruin's floor: the template's base raised by the ground offset, never lowered.
        int floor = templatePosition.getY() + Math.max(0, ground);
        BlockState stone = NythoriaBlocks.FORGOTTEN_STONE.get().defaultBlockState();

        if (flatten) {
            // This is the same area as the grown bounding box.
            final int minX = footprint.minX() - PAD, maxX = footprint.maxX() + PAD;
            final int minZ = footprint.minZ() - PAD, maxZ = footprint.maxZ() + PAD;
            for (int x = minX; x <= maxX; x++)
                for (int z = minZ; z <= maxZ; z++) {
                    // Only columns in the chunk slice being generated are worked, so each column
                    // is handled by one call. The test is made at floor height only.
                    if (!box.isInside(x, floor, z)) continue;
                    // Distance past the footprint; zero or negative inside it.
                    int dist = Math.max(Math.max(footprint.minX() - x, x - footprint.maxX()),
                            Math.max(footprint.minZ() - z, z - footprint.maxZ()));
                    // Full headroom over the footprint, tapering off outside it.
                    int headroom = dist <= 0 ? 26 : Math.max(0, 26 - dist * 4);
                    // Clears from floor+1 to floor+headroom. For example, 26 blocks are cleared
                    // over the footprint, 22 at one block out, and 2 at six blocks out, the edge
                    // of the margin.
                    for (int y = floor + 1; y <= floor + headroom; y++) {
                        BlockPos pos = new BlockPos(x, y, z);
                        BlockState state = level.getBlockState(pos);
                        // Air is left alone and bedrock is kept; everything else, fluids included,
                        // becomes cave air. UPDATE_CLIENTS updates clients without neighbour updates.
                        if (!state.isAir() && !state.is(Blocks.BEDROCK))
                            level.setBlock(pos, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                    // Close to the footprint, lay stone from the floor down to solid ground.
                    if (dist <= 2)
                        for (int depth = 0; depth <= PLUG_DEPTH; depth++) {
                            BlockPos pos = new BlockPos(x, floor - depth, z);
                            BlockState state = level.getBlockState(pos);
                            // The floor block itself (depth 0) is always replaced. Below it, the
                            // first solid dry block ends the plug, so at most PLUG_DEPTH + 1
                            // blocks are laid.
                            if (depth > 0 && state.isSolid() && state.getFluidState().isEmpty()) break;
                            level.setBlock(pos, stone, Block.UPDATE_CLIENTS);
                        }
                }
        }
        // The ground is reshaped first so the clearing cannot carve into the template. The fill
        // below runs afterwards because it looks for the blocks the template placed.
        super.postProcess(level, manager, generator, random, box, chunk, origin);

        if (!flatten) {
            // Unflattened ruin: under each column's lowest full block (within the bottom four
            // layers), fill down to solid ground so the ruin does not hang over a gap.
            for (int x = Math.max(footprint.minX(), box.minX()); x <= Math.min(footprint.maxX(), box.maxX()); x++)
                for (int z = Math.max(footprint.minZ(), box.minZ()); z <= Math.min(footprint.maxZ(), box.maxZ()); z++) {
                    // Finds the lowest full, dry, non-air block in the bottom four layers; a
                    // column with none gets no fill.
                    BlockPos roof = null;
                    for (int y = footprint.minY(); y <= footprint.minY() + 3; y++) {
                        BlockState state = level.getBlockState(new BlockPos(x, y, z));
                        if (!state.isAir() && state.getFluidState().isEmpty() && state.isCollisionShapeFullBlock(level, new BlockPos(x, y, z))) {
                            roof = new BlockPos(x, y, z);
                            break;
                        }
                    }
                    if (roof == null) continue;
                    for (int depth = 1; depth <= PLUG_DEPTH; depth++) {
                        BlockPos target = roof.below(depth);
                        BlockState state = level.getBlockState(target);
                        // Air, replaceable blocks and fluids are overwritten, and the first other
                        // block stops the fill. The block right under the ruin becomes cobblestone
                        // and the rest becomes stone.
                        if (!state.isAir() && !state.canBeReplaced() && state.getFluidState().isEmpty()) break;
                        level.setBlock(target, ((depth == 1 ? NythoriaBlocks.FORGOTTEN_COBBLESTONE : NythoriaBlocks.FORGOTTEN_STONE).get()).defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
        }

        // filterBlocks gives positions already transformed by the place settings. The box test
        // keeps each chunk to its own blocks.
        for (StructureTemplate.StructureBlockInfo info : template.filterBlocks(templatePosition, placeSettings, Blocks.TRIAL_SPAWNER))
            if (box.isInside(info.pos())) RuinsFeature.configureSpawnerPublic(level, info.pos(), random);
        for (StructureTemplate.StructureBlockInfo info : template.filterBlocks(templatePosition, placeSettings, Blocks.VAULT))
            if (box.isInside(info.pos()))
                RuinsFeature.configureVaultPublic(level, info.pos(), info.state().getValue(BlockStateProperties.OMINOUS));
        // The portal ruin gets a chiseled pedestal with the Brauk plush on it, facing the
        // template's south turned by the placement rotation.
        if (templateName.endsWith("portail_ruine")) {
            // This is a template-local position, turned by the place settings about the pivot and
            // then moved to the template's place in the world.
            BlockPos keeper = StructureTemplate.calculateRelativePosition(placeSettings, new BlockPos(19, 5, 26)).offset(templatePosition);
            if (box.isInside(keeper)) {
                level.setBlock(keeper, NythoriaBlocks.CHISELED_FORGOTTEN_STONE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                level.setBlock(keeper.above(),
                        NythoriaBlocks.BRAUK_PLUSH.get().defaultBlockState()
                                .setValue(BraukPlushBlock.FACING, placeSettings.getRotation().rotate(Direction.SOUTH)),
                        Block.UPDATE_CLIENTS);
            }
        }
        // Only the reliquary template has its own table. Every other template shares the ruin
        // table, for both coffers and barrels.
        ResourceKey<LootTable> coffer = templateName.endsWith("reliquaire_oublie") ? loot("chests/forgotten_reliquary") : loot("chests/forgotten_ruin");
        for (Block block : new Block[]{NythoriaBlocks.FORGOTTEN_COFFER.get(), Blocks.BARREL})
            for (StructureTemplate.StructureBlockInfo info : template.filterBlocks(templatePosition, placeSettings, block))
                if (box.isInside(info.pos())) RandomizableContainer.setBlockEntityLootTable(level, random, info.pos(), coffer);
    }
}
