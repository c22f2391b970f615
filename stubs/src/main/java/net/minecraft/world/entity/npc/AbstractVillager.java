// Stand-in for Minecraft's AbstractVillager, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.npc;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/**
 * A trading mob: its offers (made by updateTrades on first use), the player trading with it, a
 * bag of 8 slots, all saved with it. The trading screen is recorded, not shown.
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
		MerchantOffers offers = getOffers();
		if (!offers.isEmpty()) {
			ListTag recipes = new ListTag();
			for (MerchantOffer offer : offers) {
				CompoundTag recipe = new CompoundTag();
				recipe.put("buy", offer.getItemCostA().itemStack().save(registryAccess()));
				offer.getItemCostB().ifPresent(b -> recipe.put("buyB", b.itemStack().save(registryAccess())));
				recipe.put("sell", offer.getResult().save(registryAccess()));
				recipe.putInt("uses", offer.getUses());
				recipe.putInt("maxUses", offer.getMaxUses());
				recipe.putInt("xp", offer.getXp());
				recipe.putFloat("priceMultiplier", offer.getPriceMultiplier());
				recipes.add(recipe);
			}
			CompoundTag saved = new CompoundTag();
			saved.put("Recipes", recipes);
			tag.put("Offers", saved);
		}
		writeInventoryToTag(tag, registryAccess());
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		if (tag.getCompound("Offers").get("Recipes") instanceof ListTag recipes) {
			offers = new MerchantOffers();
			for (Tag entry : recipes) {
				CompoundTag recipe = (CompoundTag) entry;
				Optional<ItemCost> costB = recipe.contains("buyB") ? Optional.of(cost(recipe.getCompound("buyB"))) : Optional.empty();
				offers.add(new MerchantOffer(cost(recipe.getCompound("buy")), costB, ItemStack.parse(registryAccess(), recipe.getCompound("sell")).orElse(ItemStack.EMPTY),
						recipe.getInt("uses"), recipe.getInt("maxUses"), recipe.getInt("xp"), (float) recipe.getDouble("priceMultiplier")));
			}
		}
		readInventoryFromTag(tag, registryAccess());
	}

	private ItemCost cost(CompoundTag stack) {
		ItemStack cost = ItemStack.parse(registryAccess(), stack).orElse(ItemStack.EMPTY);
		return new ItemCost(cost.getItem(), cost.getCount());
	}
}
