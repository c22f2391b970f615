/*
 * Places a hollow yellow-crystal geode in rock inside one chunk of the Forgotten biome band. It
 * first picks a wall point sunk two blocks into rock next to open air. Around that point, a sphere
 * is layered by distance into a dark stone shell, a crystal layer and a hollow core. Every hollow
 * cell it records is then a candidate for a bud growing off the crystal beside it. The result is
 * true only if at least one existing rock block was rewritten.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Géode de cristal dans la roche de l'Oubliée : coque de pierre sombre, couche de cristal,
 *  creuse au centre et tapissée de bourgeons. */
public class CrystalGeodeFeature extends Feature<NoneFeatureConfiguration> {

	public CrystalGeodeFeature(Codec<NoneFeatureConfiguration> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
		WorldGenLevel level = ctx.level();
		RandomSource r = ctx.random();
		BlockPos origin = ctx.origin();
		// floorDiv rounds toward negative infinity, so x = -1 gives the chunk corner -16 rather
		// than 0; cx >> 4 is then the chunk index.
		int cx = Math.floorDiv(origin.getX(), 16) * 16, cz = Math.floorDiv(origin.getZ(), 16) * 16;
		if (ProceduralRuinsFeature.isRuinChunk(cx >> 4, cz >> 4)) {
			return false;
		}
		// A check that passes moves on; any other roll ends placement before any block is read.
		if (r.nextInt(ForgottenGen.odds(level, 14)) != 0) {
			return false;
		}
		// Sampled at the chunk centre; null means the column has no Forgotten biome at all.
		int[] minMax = ForgottenBand.of(level, cx + 8, cz + 8);
		if (minMax == null) {
			return false;
		}

		// point de paroi sous roche, horizontalement adossé à du vide
		BlockPos wall = null;
		// Up to 40 random probes are made; each one is restricted to x and z offsets 5 to 10,
		// keeping the sphere's core well inside the chunk.
		for (int i = 0; i < 40 && wall == null; i++) {
			BlockPos col = new BlockPos(cx + 5 + r.nextInt(6),
					minMax[0] + r.nextInt(Math.max(1, minMax[1] - minMax[0])), cz + 5 + r.nextInt(6));
			if (!ForgottenGen.rock(level.getBlockState(col))) {
				continue;
			}
			for (Direction d : Direction.Plane.HORIZONTAL) {
				if (level.getBlockState(col.relative(d)).isAir()) {
					// The centre is moved two blocks away from the air into the rock, so the
					// sphere bulges out of the cave wall.
					wall = col.relative(d.getOpposite(), 2);
					break;
				}
			}
		}
		if (wall == null) {
			return false;
		}
		// The radius is 3 or 4.
		int rad = 3 + r.nextInt(2);
		BlockState hull = NythoriaBlocks.DARK_FORGOTTEN_STONE.get().defaultBlockState();
		BlockState crystal = NythoriaBlocks.YELLOW_CRYSTAL_BLOCK.get().defaultBlockState();
		BlockState budding = NythoriaBlocks.BUDDING_YELLOW_CRYSTAL.get().defaultBlockState();
		List<BlockPos> inside = new ArrayList<>();
		boolean any = false;
		for (int dx = -rad; dx <= rad; dx++) {
			for (int dy = -rad; dy <= rad; dy++) {
				for (int dz = -rad; dz <= rad; dz++) {
					// For rad 3, cells with 2.5 < d ≤ 3.5 become shell, cells with 1.5 < d ≤ 2.5
					// become crystal and cells with d ≤ 1.5 become the hollow core.
					double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
					if (d > rad + 0.5) {
						continue;
					}
					BlockPos p = wall.offset(dx, dy, dz);
					if (!ForgottenGen.inChunk(p, cx, cz)) {
						continue;
					}
					BlockState s = level.getBlockState(p);
					// Existing air is never overwritten, but it still counts as core for buds when
					// it lies within the hollow radius.
					if (s.isAir()) {
						if (d <= rad - 1.5) {
							inside.add(p);
						}
						continue;
					}
					// Cells that are neither air nor rock are left untouched, so cave contents cut
					// through the geode.
					if (!ForgottenGen.rock(s)) {
						continue;
					}
					if (d > rad - 0.5) {
						level.setBlock(p, hull, Block.UPDATE_CLIENTS);
					} else if (d > rad - 1.5) {
						// About one crystal-layer block in seven is made budding.
						level.setBlock(p, r.nextInt(7) == 0 ? budding : crystal, Block.UPDATE_CLIENTS);
					} else {
						level.setBlock(p, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
						inside.add(p);
					}
					any = true;
				}
			}
		}
		// bourgeons qui tapissent l'intérieur de la couche de cristal
		Block[] buds = {NythoriaBlocks.YELLOW_CRYSTAL_BUD.get(), NythoriaBlocks.YELLOW_CRYSTAL_MEDIUM.get(),
				NythoriaBlocks.YELLOW_CRYSTAL_LARGE.get(), NythoriaBlocks.YELLOW_CRYSTAL_CLUSTER.get()};
		for (BlockPos p : inside) {
			// Each core cell gets one chance in three, and it must still be air.
			if (r.nextInt(3) != 0 || !level.getBlockState(p).isAir()) {
				continue;
			}
			// The first neighbour in Direction.values() order that is crystal or budding decides
			// the bud; the bud is faced away from it so it points into the hollow.
			for (Direction d : Direction.values()) {
				if (level.getBlockState(p.relative(d)).is(crystal.getBlock())
						|| level.getBlockState(p.relative(d)).is(budding.getBlock())) {
					level.setBlock(p, buds[r.nextInt(buds.length)].defaultBlockState()
							.setValue(DirectionalBlock.FACING, d.getOpposite()), Block.UPDATE_CLIENTS);
					break;
				}
			}
		}
		// Bud placement does not affect the result; only rewritten rock counts.
		return any;
	}
}
