/*
 * Lays a bone-block skeleton around the centre of a chunk: a spine along X or Z that arches
 * upward, rib arcs rising on both sides of it, and a small skull beyond the spine's far end. place
 * gives up on ruin chunks, on a failed roll against ForgottenGen.odds, or when ForgottenGen.floor
 * finds no floor at the chunk centre. Every block goes through set, which confines writes to this
 * chunk and to free space or rock.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Giant buried bones: a curving spine of bone blocks with ribs rising off it and a partial
 *  skull. Only replaces free space or rock inside the chunk, and skips ruin chunks. */
public class FossilFeature extends Feature<NoneFeatureConfiguration> {

    public FossilFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * Writes only when ForgottenGen.inChunk accepts the cell for corner (ox, oz) and the current
     * block is free space or rock; anything else is left as it is.
     */
    private static void set(WorldGenLevel level, BlockPos p, BlockState s, int ox, int oz) {
        if (ForgottenGen.inChunk(p, ox, oz)) {
            BlockState t = level.getBlockState(p);
            if (ForgottenGen.freeSpace(t) || ForgottenGen.rock(t)) level.setBlock(p, s, Block.UPDATE_CLIENTS);
        }
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource rand = ctx.random();
        BlockPos pos = ctx.origin();
        int ox = Math.floorDiv(pos.getX(), 16) * 16;
        int oz = Math.floorDiv(pos.getZ(), 16) * 16;
        // Shifting by 4 turns the block corner into chunk coordinates.
        if (ProceduralRuinsFeature.isRuinChunk(ox >> 4, oz >> 4)) return false;

        if (rand.nextInt(ForgottenGen.odds(level, 40)) != 0) return false;
        BlockPos fl = ForgottenGen.floor(level, ox + 8, oz + 8);
        if (fl == null) return false;

        boolean xAxis = rand.nextBoolean();
        Direction.Axis spine = xAxis ? Direction.Axis.X : Direction.Axis.Z;
        BlockState spineBlk = Blocks.BONE_BLOCK.defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, spine);
        BlockState rib = Blocks.BONE_BLOCK.defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Y);

        // Spine length is 9 to 12, centred on the middle column through t = i - length / 2; e.g.
        // length 9 gives t from -4 to 4.
        int length = 9 + rand.nextInt(4);
        // baseY is either the open floor cell itself or the rock just below it.
        int baseY = fl.getY() - rand.nextInt(2); // half-buried sometimes
        for (int i = 0; i < length; i++) {
            int t = i - length / 2;
            // The arch is 0 at both ends and peaks at 1.5, which rounds to 2; e.g. for length 9, i
            // = 1 gives 0.57 and lifts by 1, while i = 4 lifts by 2.
            double curve = Math.sin((double) i / (length - 1) * Math.PI) * 1.5;
            BlockPos sp = xAxis
                    ? new BlockPos(ox + 8 + t, baseY + (int) Math.round(curve), oz + 8)
                    : new BlockPos(ox + 8, baseY + (int) Math.round(curve), oz + 8 + t);
            set(level, sp, spineBlk, ox, oz);

            // ribs: paired curved arcs splaying off the spine (stop near the tail end)
            if (i >= 2 && i <= length - 4 && i % 2 == 0 && rand.nextFloat() < 0.9f) {
                // Ribs grow at even i from 2 to length - 4, each pair with a 90% chance, and are 3
                // or 4 blocks long per side.
                int ribLen = 3 + rand.nextInt(2);
                for (int side = -1; side <= 1; side += 2) {
                    for (int j = 1; j <= ribLen; j++) {
                        int out = j * side;
                        // Height follows half a sine, with the last block lowered by one; for
                        // ribLen 3 the rises are 2, 2 and 1.
                        int up = (int) Math.round(2.2 * Math.sin(Math.PI * j / (ribLen + 1.0)))
                                - (j == ribLen ? 1 : 0);
                        // Ribs run perpendicular to the spine: along Z for an X spine, along X for
                        // a Z spine.
                        BlockPos rp = xAxis
                                ? sp.offset(0, up, out)
                                : sp.offset(out, up, 0);
                        // random gaps in the ribs
                        if (rand.nextFloat() < 0.12f) continue;
                        set(level, rp, rib, ox, oz);
                    }
                }
            }
        }

        // a partial skull at one end
        BlockPos skull = xAxis
                ? new BlockPos(ox + 8 + length / 2 + 1, baseY, oz + 8)
                : new BlockPos(ox + 8, baseY, oz + 8 + length / 2 + 1);
        // The skull is 2 long, 2 high and 3 wide; it starts one cell past the last spine block for
        // odd lengths and two past for even ones, e.g. ox + 15 for length 12, whose second slice
        // lands at ox + 16, past this chunk's 16 columns.
        for (int sx = 0; sx <= 1; sx++)
            for (int sy = 0; sy <= 1; sy++)
                for (int sz = -1; sz <= 1; sz++) {
                    BlockPos p = xAxis ? skull.offset(sx, sy, sz) : skull.offset(sz, sy, sx);
                    if (sy == 1 && sz != 0 && rand.nextBoolean()) continue; // crumbled cheek
                    set(level, p, Blocks.BONE_BLOCK.defaultBlockState(), ox, oz);
                }
        // True once the roll passes and a floor exists, whether or not set wrote any block.
        return true;
    }
}
