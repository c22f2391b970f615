/*
 * Lays a patch of Forgotten dripstone across the floor and matching ceiling of a cave, with
 * scattered spikes. It refuses within 40 blocks of a portal, on ruin chunks and on failed odds
 * rolls. It then walks a ragged disc of columns around a random centre. Each column close enough
 * in height to the centre floor gets its floor block converted; where a ceiling lies within 48
 * blocks above, that is converted too. Spikes then rise from the floor or hang from the ceiling.
 * The result is true once any floor block was converted.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.ForgottenSpikeBlock;
import fr.jalrinor.nythoria.block.NythoriaBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Amas de concrétions de l'Oubliée : plaque au sol et au plafond, avec des pics montants
 *  et descendants. */
public class DripstoneClusterFeature extends Feature<NoneFeatureConfiguration> {

	public DripstoneClusterFeature(Codec<NoneFeatureConfiguration> codec) {
		super(codec);
	}

	/**
	 * Writes one or two spike blocks starting at `at` and extending along dir, with TIP set on the
	 * last block.
	 */
	private static void spike(WorldGenLevel level, BlockPos at, Direction dir, RandomSource r) {
		// pic sur deux blocs si la place le permet (deux fois sur trois), sinon une seule pointe
		BlockState s = NythoriaBlocks.FORGOTTEN_SPIKE.get().defaultBlockState()
				.setValue(ForgottenSpikeBlock.DIRECTION, dir);
		// The two-block form needs both the next cell and the one after it to be air, so a doubled
		// spike always keeps a free cell past its tip.
		boolean doubleTip = r.nextInt(3) != 0
				&& level.getBlockState(at.relative(dir)).isAir()
				&& level.getBlockState(at.relative(dir, 2)).isAir();
		if (doubleTip) {
			level.setBlock(at, s.setValue(ForgottenSpikeBlock.TIP, false), Block.UPDATE_CLIENTS);
			level.setBlock(at.relative(dir), s.setValue(ForgottenSpikeBlock.TIP, true), Block.UPDATE_CLIENTS);
		} else {
			level.setBlock(at, s.setValue(ForgottenSpikeBlock.TIP, true), Block.UPDATE_CLIENTS);
		}
	}

	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
		// This check runs on the raw origin, before any randomness is drawn.
		if (ForgottenGen.nearPortal(ctx.level(), ctx.origin().getX(), ctx.origin().getZ(), 40.0)) {
			return false;
		}
		WorldGenLevel level = ctx.level();
		RandomSource r = ctx.random();
		BlockPos origin = ctx.origin();
		int cx = Math.floorDiv(origin.getX(), 16) * 16, cz = Math.floorDiv(origin.getZ(), 16) * 16;
		if (ProceduralRuinsFeature.isRuinChunk(cx >> 4, cz >> 4)) {
			return false;
		}
		if (r.nextInt(ForgottenGen.odds(level, 11)) != 0) {
			return false;
		}
		// The centre is kept 4 to 11 blocks into the chunk.
		int x = cx + 4 + r.nextInt(8), z = cz + 4 + r.nextInt(8);
		BlockPos floor = ForgottenGen.floor(level, x, z);
		if (floor == null) {
			return false;
		}
		BlockState drip = NythoriaBlocks.FORGOTTEN_DRIPSTONE.get().defaultBlockState();
		// The radius is 3 to 5.
		int rad = 3 + r.nextInt(3);
		boolean any = false;
		for (int dx = -rad; dx <= rad; dx++) {
			for (int dz = -rad; dz <= rad; dz++) {
				// The edge threshold is re-rolled for each cell; with rad 4, a cell at distance
				// 3.6 survives only when nextFloat() ≤ 0.27, which ragges the rim.
				if (Math.sqrt(dx * dx + dz * dz) > rad - r.nextFloat() * 1.5F) {
					continue;
				}
				int px = x + dx, pz = z + dz;
				if (!ForgottenGen.inChunk(new BlockPos(px, 0, pz), cx, cz)) {
					continue;
				}
				BlockPos f = ForgottenGen.floor(level, px, pz);
				// Columns whose floor differs by more than 4 from the centre's floor are skipped,
				// keeping the patch on one cave level.
				if (f == null || Math.abs(f.getY() - floor.getY()) > 4) {
					continue;
				}
				// le sol sous la case devient concrétion, de même que le plafond au-dessus
				level.setBlock(f.below(), drip, Block.UPDATE_CLIENTS);
				any = true;
				if (r.nextInt(5) == 0) {
					// One floor cell in five gets an upward spike at f, standing on the converted
					// block.
					spike(level, f, Direction.UP, r);
				}
				BlockPos ceil = ForgottenGen.ceiling(level, f, 48);
				if (ceil != null) {
					level.setBlock(ceil.above(), drip, Block.UPDATE_CLIENTS);
					// One ceiling cell in three gets a hanging spike, and only when the gap
					// exceeds 4 blocks, so short gaps are not pinched shut.
					if (r.nextInt(3) == 0 && ceil.getY() - f.getY() > 4) {
						spike(level, ceil, Direction.DOWN, r);
					}
				}
			}
		}
		return any;
	}
}
