/*
 * Picks a site for a template ruin on a cave floor under the middle block of the chunk. It loads
 * the template for its size, asks caveFloor for a floor at nine columns spread across that size,
 * and gives up if any column has none or the levels differ by more than 7. Otherwise a single
 * RuinPiece is built at the median level. caveFloor returns Integer.MIN_VALUE when it finds no
 * floor, so callers must test for that before using the result.
 */
package fr.jalrinor.nythoria.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Ruin placed on a cave floor found in the middle of the chunk. */
public class ForgottenRuinStructure extends Structure {
    /**
     * The template id is required, and ground defaults to -1: the template's base then sits one
     * block above the chosen floor, and the middle column needs headroom for the full template
     * height.
     */
    public static final MapCodec<ForgottenRuinStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    settingsCodec(instance),
                    ResourceLocation.CODEC.fieldOf("template").forGetter(s -> s.template),
                    Codec.INT.optionalFieldOf("ground", -1).forGetter(s -> s.ground))
            .apply(instance, ForgottenRuinStructure::new));

    private final ResourceLocation template;
    private final int ground;

    public ForgottenRuinStructure(StructureSettings settings, ResourceLocation template, int ground) {
        super(settings);
        this.template = template;
        this.ground = ground;
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        Optional<StructureTemplate> optional = context.structureTemplateManager().get(template);
        if (optional.isEmpty()) {
            return Optional.empty();
        }
        Vec3i size = optional.get().getSize();
        int x = context.chunkPos().getMiddleBlockX();
        int z = context.chunkPos().getMiddleBlockZ();
        // Sample columns sit two thirds of the way to the template's larger half-width; for a 15
        // by 9 template half is 7 and the offset is 7 * 2 / 3 = 4 blocks.
        int half = Math.max(size.getX(), size.getZ()) / 2;

        // The cave floor is sampled at nine points around the middle; the site is rejected
        // if any point has no floor or the levels spread more than 7 blocks.
        int minimum = Math.max(6, size.getY() - Math.max(0, ground));
        List<Integer> levels = new ArrayList<>();
        for (int xs = -1; xs <= 1; xs++) {
            for (int zs = -1; zs <= 1; zs++) {
                // Only the middle needs headroom for the whole template.
                int needed = xs == 0 && zs == 0 ? minimum : 4;
                // Layers buried below the floor need no air, so a 12-high template with ground 3
                // needs 9 free blocks at the middle, and never fewer than 6.
                int found = caveFloor(context, x + xs * half * 2 / 3, z + zs * half * 2 / 3, needed);
                if (found == Integer.MIN_VALUE) {
                    return Optional.empty();
                }
                levels.add(found);
            }
        }
        Collections.sort(levels);
        // After sorting, index 4 is the median of the nine floors, so one stray column does not
        // move the ruin, while indices 0 and 8 give the full spread.
        int floor = levels.get(4);
        if (levels.get(8) - levels.get(0) > 7) {
            return Optional.empty();
        }

        Rotation rotation = Rotation.getRandom(context.random());
        BlockPos centre = new BlockPos(size.getX() / 2, 0, size.getZ() / 2);
        // The corner centres the template on the chunk middle and sets its base ground blocks
        // below the floor block.
        BlockPos corner = new BlockPos(x - size.getX() / 2, floor - ground, z - size.getZ() / 2);
        return Optional.of(new Structure.GenerationStub(new BlockPos(x, floor + 1, z),
                builder -> builder.addPiece(new RuinPiece(context.structureTemplateManager(), template, corner, rotation, centre, ground, false))));
    }

    /** The lowest dry floor in the column with at least {@code minimum} air blocks above it. */
    static int caveFloor(GenerationContext context, int x, int z, int minimum) {
        NoiseColumn column = context.chunkGenerator().getBaseColumn(x, z, context.heightAccessor(), context.randomState());
        int top = context.heightAccessor().getMinBuildHeight() + 6;
        int bottom = context.heightAccessor().getMaxBuildHeight() - 8;
        // The scan runs upward, so the first match is the lowest floor; a solid block holding no
        // fluid qualifies only with air directly above it.
        for (int y = top; y < bottom; y++) {
            BlockState state = column.getBlock(y);
            if (!state.isAir() && state.getFluidState().isEmpty() && column.getBlock(y + 1).isAir()) {
                int height = 0;
                // Counting stops at minimum or at the scan limit, so a gap cut short by the limit
                // is rejected.
                while (height < minimum && y + 1 + height < bottom && column.getBlock(y + 1 + height).isAir()) {
                    height++;
                }
                if (height >= minimum) {
                    return y;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    @Override
    public StructureType<?> type() {
        return NythoriaStructures.FORGOTTEN_RUIN.get();
    }
}
