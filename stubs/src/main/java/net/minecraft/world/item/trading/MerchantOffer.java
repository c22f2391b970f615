// Stand-in for Minecraft's MerchantOffer, written from Nythoria's calls; not the real class.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/** A trade: one or two costs, a result, uses out of a maximum, the xp it gives. */
public class MerchantOffer {
	private final ItemCost baseCostA;
	private final Optional<ItemCost> costB;
	private final ItemStack result;
	private int uses;
	private final int maxUses;
	/**
	 * Fixed at true in this stub, so shouldRewardExp always answers true; Minecraft's offers can
	 * carry false for this flag.
	 */
	private final boolean rewardExp = true;
	private final int xp;
	private final float priceMultiplier;

	public MerchantOffer(ItemCost baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
		this(baseCostA, Optional.empty(), result, maxUses, xp, priceMultiplier);
	}

	public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
		this(baseCostA, costB, result, 0, maxUses, xp, priceMultiplier);
	}

	public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
		this.baseCostA = baseCostA;
		this.costB = costB;
		this.result = result;
		this.uses = uses;
		this.maxUses = maxUses;
		this.xp = xp;
		this.priceMultiplier = priceMultiplier;
	}

	public ItemCost getItemCostA() {
		return baseCostA;
	}

	public Optional<ItemCost> getItemCostB() {
		return costB;
	}

	public ItemStack getResult() {
		return result;
	}

	public int getUses() {
		return uses;
	}

	public int getMaxUses() {
		return maxUses;
	}

	public float getPriceMultiplier() {
		return priceMultiplier;
	}

	public void increaseUses() {
		uses++;
	}

	public boolean isOutOfStock() {
		return uses >= maxUses;
	}

	public void resetUses() {
		uses = 0;
	}

	public int getXp() {
		return xp;
	}

	public boolean shouldRewardExp() {
		return rewardExp;
	}
}
