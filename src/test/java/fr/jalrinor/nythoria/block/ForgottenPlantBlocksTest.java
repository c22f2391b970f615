/*
 * Checks the survival rules of the forgotten plant blocks in a server overworld. set writes a
 * default state, is tests which block a position holds, and survives asks a default state whether
 * it could stand at a position. place, from GameStart, puts a block against a given face of a
 * support. The first test builds supports and places the plants and a gravel block, then destroys
 * every support and expects the plants to go while the gravel falls. The second tests each plant's
 * rule against chosen grounds, and the third checks climbing inside a vine.
 */
package fr.jalrinor.nythoria.block;

import static fr.jalrinor.nythoria.GameStart.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.jalrinor.nythoria.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import org.junit.jupiter.api.Test;

class ForgottenPlantBlocksTest {
	private final ServerLevel level = GameStart.overworld();

	/** Uses the block's item on face {@code face} of the block at {@code against}, as a player does. */
	private void set(BlockPos pos, Block block) {
		// Writes with flag 3, so neighbours receive updates, as they would for a block changed in
		// play.
		level.setBlock(pos, block.defaultBlockState(), 3);
	}

	private boolean is(BlockPos pos, Block block) {
		return level.getBlockState(pos).is(block);
	}

	@Test
	void plantsStandOnTheirSupportAndGoWithItWhileGravelFalls() {
		BlockPos ground = new BlockPos(40, 100, 40);
		// The supports are two blocks apart along east so the plants never touch. roof is six
		// blocks up so vines can hang under it.
		BlockPos fern = ground.east(2), roof = ground.east(4).above(6), soil = ground.east(6), heap = ground.east(8);
		set(ground, NythoriaBlocks.FORGOTTEN_STONE.get());
		set(fern, NythoriaBlocks.DARK_FORGOTTEN_STONE.get());
		set(roof, Blocks.STONE);
		set(soil, NythoriaBlocks.FORGOTTEN_SOIL.get());
		set(soil.north(), Blocks.WATER);
		set(heap, Blocks.STONE);
		set(heap.above(4), Blocks.STONE);
		set(heap.below(3), Blocks.STONE);
		place(NythoriaBlocks.FORGOTTEN_GROWTH.get(), ground, Direction.UP);
		place(NythoriaEcoBlocks.ASH_FERN.get(), fern, Direction.UP);
		place(NythoriaEcoBlocks.LANTERN_VINE.get(), roof, Direction.DOWN);
		place(NythoriaEcoBlocks.LANTERN_VINE.get(), roof.below(), Direction.DOWN);
		place(NythoriaEcoBlocks.CRYSTAL_REED.get(), soil, Direction.UP);
		place(NythoriaEcoBlocks.CRYSTAL_REED.get(), soil.above(), Direction.UP);
		// The gravel goes under the stone at heap.above(4) and must fall to rest on heap, which
		// leaves heap.above(3) as air, as checked below.
		place(NythoriaBlocks.FORGOTTEN_GRAVEL.get(), heap.above(4), Direction.DOWN);
		assertTrue(is(ground.above(), NythoriaBlocks.FORGOTTEN_GROWTH.get()));
		// The fern fills two blocks, so its upper half sits at fern.above(2).
		assertEquals(DoubleBlockHalf.UPPER, level.getBlockState(fern.above(2)).getValue(DoublePlantBlock.HALF));
		// The second vine hangs under the first, so the column reaches roof.below(2).
		assertTrue(is(roof.below(2), NythoriaEcoBlocks.LANTERN_VINE.get()));
		assertTrue(is(soil.above(2), NythoriaEcoBlocks.CRYSTAL_REED.get()));
		assertTrue(is(heap.above(), NythoriaBlocks.FORGOTTEN_GRAVEL.get()) && level.getBlockState(heap.above(3)).isAir());

		// Each support is destroyed without drops. The plants must already be gone when the next
		// loop reads them.
		for (BlockPos support : new BlockPos[]{ground, fern, roof, soil, heap})
			level.destroyBlock(support, false);
		for (BlockPos gone : new BlockPos[]{ground.above(), fern.above(), fern.above(2), roof.below(), roof.below(2), soil.above(), soil.above(2), heap.above()})
			assertTrue(level.getBlockState(gone).isAir(), gone + " holds " + level.getBlockState(gone));
		// With heap gone, the gravel is expected two blocks lower, resting on the stone at
		// heap.below(3).
		assertTrue(is(heap.below(2), NythoriaBlocks.FORGOTTEN_GRAVEL.get()));
	}

	@Test
	void eachPlantRefusesWhatItsRuleDoesNotAllow() {
		BlockPos at = new BlockPos(80, 100, 80);
		set(at.below(2), Blocks.STONE);
		Block growth = NythoriaBlocks.FORGOTTEN_GROWTH.get(), fern = NythoriaEcoBlocks.ASH_FERN.get();
		// Dirt and air must reject both the growth and the fern. The failure message names the
		// ground.
		for (Block ground : new Block[]{Blocks.DIRT, Blocks.AIR}) {
			set(at.below(), ground);
			assertFalse(survives(growth, at) || survives(fern, at), "on " + ground);
		}
		for (Block ground : new Block[]{NythoriaBlocks.DARK_FORGOTTEN_STONE.get(), NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get(),
				NythoriaEcoBlocks.ASH_MOSS_BLOCK.get(), NythoriaBlocks.FORGOTTEN_GRAVEL.get(), NythoriaBlocks.FORGOTTEN_MOSSY_STONE.get()}) {
			set(at.below(), ground);
			assertTrue(survives(growth, at) && survives(fern, at), "on " + ground);
		}

		BlockPos hang = at.east(3);
		Block vine = NythoriaEcoBlocks.LANTERN_VINE.get();
		// The lantern vine is refused under air, under a forgotten vine and under a spike.
		for (Block holder : new Block[]{Blocks.AIR, NythoriaBlocks.FORGOTTEN_VINES.get(), NythoriaBlocks.FORGOTTEN_SPIKE.get()}) {
			set(hang.above(), holder);
			assertFalse(survives(vine, hang), "under " + holder);
		}

		BlockPos reedAt = at.east(6);
		Block reed = NythoriaEcoBlocks.CRYSTAL_REED.get();
		set(reedAt.below(), NythoriaBlocks.FORGOTTEN_SOIL.get());
		// Soil with no water beside it fails. Water west of the soil makes the reed survive.
		// Swapping the soil for forgotten stone fails again even with the water still there.
		assertFalse(survives(reed, reedAt), "dry soil");
		set(reedAt.below().west(), Blocks.WATER);
		assertTrue(survives(reed, reedAt));
		set(reedAt.below(), NythoriaBlocks.FORGOTTEN_STONE.get());
		assertFalse(survives(reed, reedAt), "hard stone beside water");
	}

	@Test
	void aPlayerInsideAForgottenVineIsClimbingAndOneBesideItIsNot() {
		BlockPos roof = new BlockPos(120, 100, 120);
		set(roof, Blocks.STONE);
		place(NythoriaBlocks.FORGOTTEN_VINES.get(), roof, Direction.DOWN);
		ServerPlayer player = new ServerPlayer(level);
		// x and z of 120.5 centre the player on the vine hung under roof at y 99. Moving one block
		// east to 121.5 puts the player beside it.
		player.setPos(120.5, 99, 120.5);
		assertTrue(player.onClimbable());
		player.setPos(121.5, 99, 120.5);
		assertFalse(player.onClimbable());
	}

	private boolean survives(Block block, BlockPos pos) {
		// Only the default state is asked, so the answer reflects each block's base rule and no
		// placed orientation.
		return block.defaultBlockState().canSurvive(level, pos);
	}
}
