// Stand-in for Minecraft's AbstractVillager, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/**
 * A trading mob: its offers (made by updateTrades on first use), the player trading with it, a
 * bag of 8 slots. The trading screen is recorded, not shown.
 */
public abstract class AbstractVillager extends AgeableMob implements InventoryCarrier {
	private final SimpleContainer inventory = new SimpleContainer(8);
	private Player tradingPlayer;
	protected MerchantOffers offers;
	private Component tradingScreenTitle;
	private int tradingScreenLevel;

	protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
		super(type, level);
	}

	@Override
	public SimpleContainer getInventory() {
		return inventory;
	}

	public Player getTradingPlayer() {
		return tradingPlayer;
	}

	public void setTradingPlayer(Player player) {
		this.tradingPlayer = player;
	}

	public boolean isTrading() {
		return tradingPlayer != null;
	}

	/** The offers, made by updateTrades the first time they are asked for. */
	public MerchantOffers getOffers() {
		if (offers == null) {
			offers = new MerchantOffers();
			updateTrades();
		}
		return offers;
	}

	protected abstract void updateTrades();

	protected abstract void rewardTradeXp(MerchantOffer offer);

	/** A trade was made: the offer is used once, and the trade's experience is given. */
	public void notifyTrade(MerchantOffer offer) {
		offer.increaseUses();
		rewardTradeXp(offer);
		SoundEvent sound = getNotifyTradeSound();
		if (sound != null)
			playSound(sound, getSoundVolume(), getVoicePitch());
	}

	protected abstract SoundEvent getTradeUpdatedSound(boolean canRestock);

	public abstract SoundEvent getNotifyTradeSound();

	public int getVillagerXp() {
		return 0;
	}

	public boolean showProgressBar() {
		return false;
	}

	/** Opens the trading screen for {@code player}: recorded here, with its title and level. */
	public void openTradingScreen(Player player, Component title, int level) {
		this.tradingScreenTitle = title;
		this.tradingScreenLevel = level;
		getOffers();
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		writeInventoryToTag(tag, registryAccess());
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		readInventoryFromTag(tag, registryAccess());
	}
}
