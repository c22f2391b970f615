/*
 * Checks the plush block end to end in a server overworld. Its item is used on the top face of a
 * stone floor by a player looking west, and the facing of the placed state is read. That same
 * state is then hugged by hand and landed on, and each step is checked by the newest sound in the
 * level's sound list. The steps run in one test and in this order, because the hug and the pouf
 * both need the plush that the first step places.
 */
package fr.jalrinor.nythoria.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.NythoriaSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class BraukPlushBlockTest {
	@Test
	void plushFacesItsPlacerAndHugsAndPoufs() {
		ServerLevel level = GameStart.overworld();
		BlockPos floor = new BlockPos(40, 100, 40), pos = floor.above();
		// The stone gives the plush item a block to be used on. Flag 3 updates neighbours and
		// notifies clients.
		level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
		ServerPlayer player = new ServerPlayer(level);
		// With a yaw of 90 the player looks west, and the expected facing is EAST, so the plush
		// turns back toward whoever placed it.
		player.setYRot(90.0F); // looking west
		ItemStack stack = new ItemStack(NythoriaBlocks.BRAUK_PLUSH.get());
		// The hit is on the UP face of the floor, so the plush lands at pos, one block above.
		BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(floor), Direction.UP, floor, false);
		stack.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack, hit));
		BlockState plush = level.getBlockState(pos);
		assertEquals(Direction.EAST, plush.getValue(BraukPlushBlock.FACING));

		plush.useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
		// Only the last recorded sound is compared, so the sounds made by placing the plush don't
		// matter.
		assertEquals(NythoriaSounds.PLUSH_HUG.get(), level.sounds().get(level.sounds().size() - 1).sound());
		plush.getBlock().fallOn(level, plush, pos, player, 3.0F);
		assertEquals(NythoriaSounds.PLUSH_POUF.get(), level.sounds().get(level.sounds().size() - 1).sound());
	}
}
