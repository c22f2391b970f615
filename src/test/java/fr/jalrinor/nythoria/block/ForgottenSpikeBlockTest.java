/*
 * Checks how spike columns grow and break in a server overworld. Spikes are placed upward and
 * downward from one stone block, and one more is placed on a floor just under the hanging column.
 * assertSpike reads a position and compares its block, direction and tip flag, with messages that
 * name the position. Removing the top spike and then the stone checks that the tip moves back and
 * that every spike goes with its support.
 */
package fr.jalrinor.nythoria.block;

import static fr.jalrinor.nythoria.GameStart.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.jalrinor.nythoria.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class ForgottenSpikeBlockTest {
	private final ServerLevel level = GameStart.overworld();

	/** Uses a spike item on face {@code face} of the block at {@code against}, as a player does. */
	private void assertSpike(BlockPos pos, Direction dir, boolean tip) {
		BlockState s = level.getBlockState(pos);
		// The message includes the state actually held, so a wrong block shows what was there.
		assertTrue(s.is(NythoriaBlocks.FORGOTTEN_SPIKE.get()), pos + " holds " + s);
		assertEquals(dir, s.getValue(ForgottenSpikeBlock.DIRECTION));
		assertEquals(tip, s.getValue(ForgottenSpikeBlock.TIP), pos + " tip");
	}

	@Test
	void spikesContinueTheirColumnKeepTheTipAtTheEndAndBreakWithTheirSupport() {
		BlockPos rock = new BlockPos(40, 100, 40);
		level.setBlock(rock, Blocks.STONE.defaultBlockState(), 3);
		place(NythoriaBlocks.FORGOTTEN_SPIKE.get(), rock, Direction.UP);
		// The second spike goes on top of the first, so the column reaches rock.above(2) and only
		// that end is a tip.
		place(NythoriaBlocks.FORGOTTEN_SPIKE.get(), rock.above(), Direction.UP);
		place(NythoriaBlocks.FORGOTTEN_SPIKE.get(), rock, Direction.DOWN);
		place(NythoriaBlocks.FORGOTTEN_SPIKE.get(), rock.below(), Direction.DOWN);
		// on the floor right under a hanging column, the spike joins the column
		level.setBlock(rock.below(4), Blocks.STONE.defaultBlockState(), 3);
		// The floor is at rock.below(4), so this spike would sit at rock.below(3), right under the
		// hanging end. It is expected as a DOWN tip of that column.
		place(NythoriaBlocks.FORGOTTEN_SPIKE.get(), rock.below(4), Direction.UP);
		assertSpike(rock.above(), Direction.UP, false);
		assertSpike(rock.above(2), Direction.UP, true);
		assertSpike(rock.below(), Direction.DOWN, false);
		assertSpike(rock.below(2), Direction.DOWN, false);
		assertSpike(rock.below(3), Direction.DOWN, true);

		level.destroyBlock(rock.above(2), false);
		// Once the top spike is gone, the spike left below it becomes the tip.
		assertSpike(rock.above(), Direction.UP, true);

		level.destroyBlock(rock, false);
		// rock.below(3) is in the list, so the spike placed from the floor must also go with the
		// hanging column.
		for (BlockPos p : new BlockPos[]{rock.above(), rock.below(), rock.below(2), rock.below(3)})
			assertTrue(level.getBlockState(p).isAir(), p + " still holds a spike");
	}
}
