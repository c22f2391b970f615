/*
 * Checks the yellow crystal growth blocks in a server overworld. The first test boxes a budding
 * block in stone, opens air above and water below, and random-ticks it until each side has shown
 * four stages. Only changes of state are recorded. The other tests place growths on chosen faces
 * of stone, check their facing and their removal with the support, and check that a face that is
 * not full, or no support at all, refuses them.
 */
package fr.jalrinor.nythoria.block;

import static fr.jalrinor.nythoria.GameStart.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import fr.jalrinor.nythoria.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class YellowCrystalBlocksTest {
	private final ServerLevel level = GameStart.overworld();

	/** Uses the block's item on face {@code face} of the block at {@code against}, as a player does. */
	@Test
	void randomTicksGrowBudsUpToClustersAndKeepWater() {
		BlockPos pos = new BlockPos(40, 100, 40);
		// All six neighbours start as stone. The next writes open only the up and down sides, so
		// growth can appear only there.
		for (Direction d : Direction.values())
			level.setBlock(pos.relative(d), Blocks.STONE.defaultBlockState(), 3);
		level.setBlock(pos, NythoriaBlocks.BUDDING_YELLOW_CRYSTAL.get().defaultBlockState(), 3);
		level.setBlock(pos.above(), Blocks.AIR.defaultBlockState(), 3);
		level.setBlock(pos.below(), Blocks.WATER.defaultBlockState(), 3);
		List<BlockState> up = new ArrayList<>(), down = new ArrayList<>();
		// The cap of 20000 ticks ends a failing run. The loop stops early once both sides hold
		// four states.
		for (int i = 0; i < 20000 && (up.size() < 4 || down.size() < 4); i++) {
			level.getBlockState(pos).randomTick(level, pos, level.random);
			for (List<BlockState> seen : List.of(up, down)) {
				// The same body serves both lists, and the reference comparison picks which
				// neighbour to read.
				BlockState now = level.getBlockState(seen == up ? pos.above() : pos.below());
				// Air and water are the empty starting states, so they are skipped. A state is
				// added only when it is a different object from the last one, so ticks that leave
				// a stage unchanged add nothing.
				if (!now.isAir() && !now.is(Blocks.WATER) && (seen.isEmpty() || seen.get(seen.size() - 1) != now))
					seen.add(now);
			}
		}
		List<Block> stages = List.of(NythoriaBlocks.YELLOW_CRYSTAL_BUD.get(), NythoriaBlocks.YELLOW_CRYSTAL_MEDIUM.get(),
				NythoriaBlocks.YELLOW_CRYSTAL_LARGE.get(), NythoriaBlocks.YELLOW_CRYSTAL_CLUSTER.get());
		assertEquals(stages, up.stream().map(BlockState::getBlock).toList());
		// Both sides must pass through bud, medium, large and cluster in that order, with no stage
		// skipped or repeated.
		assertEquals(stages, down.stream().map(BlockState::getBlock).toList());
		for (BlockState s : up)
			assertTrue(s.getValue(YellowCrystalGrowthBlock.FACING) == Direction.UP && !s.getValue(YellowCrystalGrowthBlock.WATERLOGGED));
		for (BlockState s : down)
			assertTrue(s.getValue(YellowCrystalGrowthBlock.FACING) == Direction.DOWN && s.getValue(YellowCrystalGrowthBlock.WATERLOGGED));
		// The budding block never replaced its stone neighbours while growing.
		assertTrue(level.getBlockState(pos.north()).is(Blocks.STONE));
	}

	@Test
	void growthTakesTheClickedFaceAndBreaksWithItsSupport() {
		BlockPos rock = new BlockPos(80, 100, 80);
		level.setBlock(rock, Blocks.STONE.defaultBlockState(), 3);
		place(NythoriaBlocks.YELLOW_CRYSTAL_BUD.get(), rock, Direction.NORTH);
		// The cluster is placed on the DOWN face, so it lands at rock.below().
		place(NythoriaBlocks.YELLOW_CRYSTAL_CLUSTER.get(), rock, Direction.DOWN);
		assertEquals(Direction.NORTH, level.getBlockState(rock.north()).getValue(YellowCrystalGrowthBlock.FACING));
		assertEquals(Direction.DOWN, level.getBlockState(rock.below()).getValue(YellowCrystalGrowthBlock.FACING));

		level.destroyBlock(rock, false);
		assertTrue(level.getBlockState(rock.north()).isAir());
		assertTrue(level.getBlockState(rock.below()).isAir());
	}

	@Test
	void growthRefusesAFaceThatCannotHoldIt() {
		BlockPos rock = new BlockPos(120, 100, 120);
		level.setBlock(rock, Blocks.STONE.defaultBlockState(), 3);
		place(NythoriaBlocks.FORGOTTEN_SPIKE.get(), rock, Direction.UP);
		// the spike is narrower than a block: no sturdy side
		place(NythoriaBlocks.YELLOW_CRYSTAL_BUD.get(), rock.above(), Direction.EAST);
		// The bud placed against the spike's east side must leave that position empty.
		assertTrue(level.getBlockState(rock.above().east()).isAir());
		// a growth whose support is air
		assertFalse(NythoriaBlocks.YELLOW_CRYSTAL_BUD.get().defaultBlockState().canSurvive(level, rock.above(3)));
	}
}
