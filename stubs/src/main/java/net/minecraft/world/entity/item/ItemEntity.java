// Stand-in for Minecraft's ItemEntity, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped item stack lying in the world; it can be picked up once its delay runs out. */
public class ItemEntity extends Entity {
	private ItemStack item = ItemStack.EMPTY;
	private int pickupDelay;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		this.item = stack;
	}

	public ItemStack getItem() {
		return item;
	}

	/** A fire-resistant item lying in fire or lava does not burn. */
	@Override
	public boolean fireImmune() {
		return getItem().getItem().isFireResistant() || super.fireImmune();
	}

	public void setDefaultPickUpDelay() {
		this.pickupDelay = 10;
	}

	public boolean hasPickUpDelay() {
		return pickupDelay > 0;
	}

	@Override
	public void tick() {
		super.tick();
		if (pickupDelay > 0 && pickupDelay != Short.MAX_VALUE)
			pickupDelay--;
		if (item.isEmpty())
			discard();
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		pickupDelay = tag.getInt("PickupDelay");
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		tag.putInt("PickupDelay", pickupDelay);
	}
}
