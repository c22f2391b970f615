/*
 * Grows a yellow-crystal spire in one chunk of the Forgotten biome, upward from a cave floor or
 * downward from its ceiling. After the chunk and odds checks it picks a floor column and measures
 * the headroom above it. It sets a partial crystal disc into the rock behind the root, then sweeps
 * one to three tapering, drifting discs outward from that root. Every crystal block sent to placed
 * then offers its six faces for buds. The result is true only if a trunk or branch block was
 * placed.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.block.YellowCrystalGrowthBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Flèche de cristal de l'Oubliée : tronc et branches de cristal partant du sol (ou du plafond),
 *  base incrustée dans la roche, bourgeons sur les faces libres. */
public class CrystalSpireFeature extends Feature<NoneFeatureConfiguration> {

	public CrystalSpireFeature(Codec<NoneFeatureConfiguration> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
		WorldGenLevel level = ctx.level();
		RandomSource r = ctx.random();
		BlockPos origin = ctx.origin();
		int cx = Math.floorDiv(origin.getX(), 16) * 16, cz = Math.floorDiv(origin.getZ(), 16) * 16;
		if (ProceduralRuinsFeature.isRuinChunk(cx >> 4, cz >> 4)) {
			return false;
		}
		if (r.nextInt(ForgottenGen.odds(level, 12)) != 0) {
			return false;
		}

		// The column is chosen 5 to 10 blocks into the chunk on both axes.
		BlockPos floor = ForgottenGen.floor(level, cx + 5 + r.nextInt(6), cz + 5 + r.nextInt(6));
		if (floor == null) {
			return false;
		}
		// The ceiling search reaches at most 60 blocks; with no ceiling found, the room is treated
		// as the full 60.
		BlockPos ceiling = ForgottenGen.ceiling(level, floor, 60);
		int room = ceiling == null ? 60 : ceiling.getY() - floor.getY();
		// Less than 8 blocks of headroom cannot fit even a short spire.
		if (room < 8) {
			return false;
		}
		// flèche pendue au plafond une fois sur trois, s'il y a un plafond
		boolean inverted = ceiling != null && r.nextInt(3) == 0;
		BlockPos root = inverted ? ceiling : floor;
		int dir = inverted ? -1 : 1;
		Block crystal = NythoriaBlocks.YELLOW_CRYSTAL_BLOCK.get();
		List<BlockPos> placed = new ArrayList<>();

		// base incrustée dans la roche
		for (int dx = -2; dx <= 2; dx++) {
			for (int dz = -2; dz <= 2; dz++) {
				// The dx²+dz² ≤ 5 test keeps 21 of the 5×5 cells, dropping only the four corners;
				// one cell in four is then skipped at random.
				if (dx * dx + dz * dz > 5 || r.nextInt(4) == 0) {
					continue;
				}
				// -dir places this layer one block behind the root, below a floor or above a
				// ceiling, opposite the direction of growth.
				BlockPos p = root.offset(dx, -dir, dz);
				if (ForgottenGen.inChunk(p, cx, cz) && ForgottenGen.rock(level.getBlockState(p))) {
					level.setBlock(p, (r.nextInt(4) == 0 ? NythoriaBlocks.BUDDING_YELLOW_CRYSTAL.get() : crystal)
							.defaultBlockState(), Block.UPDATE_CLIENTS);
				}
			}
		}

		// tronc principal puis branches plus courtes et plus inclinées
		int branches = 1 + r.nextInt(3);
		for (int br = 0; br < branches; br++) {
			boolean trunk = br == 0;
			// The trunk is 7 to 12 long and a branch is 4 to 7, both capped at room - 2; with room
			// 8, neither exceeds 6.
			int len = trunk ? Math.min((room - 2), 7 + r.nextInt(6)) : Math.min((room - 2), 4 + r.nextInt(4));
			double ang = r.nextDouble() * Math.PI * 2;
			// Drift is the horizontal shift per step, 0.12 to 0.37 for the trunk and 0.35 to 0.60
			// for a branch, taken along a random heading.
			double drift = (trunk ? 0.12 : 0.35) + r.nextDouble() * 0.25;
			double dirX = Math.cos(ang) * drift;
			double dirZ = Math.sin(ang) * drift;
			double radius = trunk ? 1.6 + r.nextDouble() * 0.5 : 1.0 + r.nextDouble() * 0.4;
			for (int step = 0; step < len; step++) {
				// The radius tapers linearly toward a 0.35 floor; with radius 1.6 and len 8, step
				// 0 gives 1.95, step 4 gives 1.15 and step 7 gives 0.55.
				double r2 = radius * (1.0 - (double) step / len) + 0.35;
				double px = root.getX() + dirX * step, pz = root.getZ() + dirZ * step;
				int py = root.getY() + dir * step;
				int ir = (int) Math.ceil(r2);
				for (int ox = -ir; ox <= ir; ox++) {
					for (int oz = -ir; oz <= ir; oz++) {
						// Cells are centred on the rounded axis point, and the distance test
						// measures against the unrounded point; the extra 0.2 lets borderline
						// cells in.
						int bx = (int) Math.round(px) + ox, bz = (int) Math.round(pz) + oz;
						double ddx = bx - px, ddz = bz - pz;
						if (ddx * ddx + ddz * ddz > r2 * r2 + 0.2) {
							continue;
						}
						BlockPos p = new BlockPos(bx, py, bz);
						if (!ForgottenGen.inChunk(p, cx, cz)) {
							continue;
						}
						BlockState s = level.getBlockState(p);
						// Only cells that pass freeSpace and hold no fluid are filled, so the
						// spire never replaces rock or water.
						if (!ForgottenGen.freeSpace(s) || !level.getBlockState(p).getFluidState().isEmpty()) {
							continue;
						}
						level.setBlock(p, crystal.defaultBlockState(), Block.UPDATE_CLIENTS);
						placed.add(p);
					}
				}
			}
		}

		// bourgeons sur les faces libres du cristal posé
		for (BlockPos p : placed) {
			for (Direction d : Direction.values()) {
				// Each face gets an independent one-in-five chance.
				if (r.nextInt(5) != 0) {
					continue;
				}
				BlockPos q = p.relative(d);
				if (!ForgottenGen.inChunk(q, cx, cz) || !level.getBlockState(q).isAir()) {
					continue;
				}
				// Tiers 0–3 give a small bud (40%); 4–5, 6–7 and 8–9 give medium, large and
				// cluster buds at 20% each.
				int tier = r.nextInt(10);
				Block bud = tier < 4 ? NythoriaBlocks.YELLOW_CRYSTAL_BUD.get()
						: tier < 6 ? NythoriaBlocks.YELLOW_CRYSTAL_MEDIUM.get()
						: tier < 8 ? NythoriaBlocks.YELLOW_CRYSTAL_LARGE.get()
						: NythoriaBlocks.YELLOW_CRYSTAL_CLUSTER.get();
				// The bud faces d, pointing away from the crystal it grows on.
				level.setBlock(q, bud.defaultBlockState().setValue(YellowCrystalGrowthBlock.FACING, d), Block.UPDATE_CLIENTS);
			}
		}
		// Base blocks set into the rock are not added to placed, so they alone cannot make the
		// placement count.
		return !placed.isEmpty();
	}
}
