// Stand-in for Minecraft's ServerPlayerGameMode, written from Nythoria's calls; not the real class.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/** A server player's game mode and block breaking. */
public class ServerPlayerGameMode {
	protected final ServerPlayer player;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	public GameType getGameModeForPlayer() {
		return player.currentGameType();
	}

	/** Switches the mode; false if the player already was in it. */
	public boolean changeGameModeForPlayer(GameType type) {
		if (type == getGameModeForPlayer())
			return false;
		player.applyGameType(type);
		return true;
	}

	public boolean isCreative() {
		return getGameModeForPlayer().isCreative();
	}

	/**
	 * Breaks a block as the player: posts BlockEvent.BreakEvent, and unless it is cancelled removes
	 * the block (with drops when the player is not creative and the held tool may harvest it) and
	 * wears the held tool by one. True if the block was broken.
	 */
	public boolean destroyBlock(BlockPos pos) {
		ServerLevel level = player.serverLevel();
		BlockState state = level.getBlockState(pos);
		if (state.isAir())
			return false;
		if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled())
			return false;
		ItemStack tool = player.getMainHandItem();
		boolean creative = isCreative();
		boolean harvest = !creative && (!state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state));
		boolean removed = level.destroyBlock(pos, harvest, player);
		if (removed && !creative && !tool.isEmpty())
			tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
		return removed;
	}
}
