// Stand-in for Minecraft's ItemStack, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import standin.SimpleRegistry;

/** An item, a count, a damage and the stack's components, in plain fields. */
public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

	private final Item item;
	private int count;
	/**
	 * Damage lives in this field in this stub, while the game keeps it as the stack's damage
	 * component, so get(DataComponents.DAMAGE) does not read it.
	 */
	private int damage;
	private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
		if (this.item != null)
			components.putAll(this.item.defaultComponents());
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public boolean isEmpty() {
		return this == EMPTY || item == null || item == Items.AIR || count <= 0;
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(TagKey<Item> tag) {
		return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag);
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void grow(int amount) {
		setCount(count + amount);
	}

	public void shrink(int amount) {
		grow(-amount);
	}

	/** Takes {@code amount} from the stack unless the entity is a creative player. */
	public void consume(int amount, LivingEntity entity) {
		if (!(entity instanceof Player player && player.getAbilities().instabuild))
			shrink(amount);
	}

	public ItemStack copy() {
		return copyWithCount(getCount());
	}

	public ItemStack copyWithCount(int count) {
		if (isEmpty())
			return EMPTY;
		ItemStack copy = new ItemStack(item, count);
		copy.damage = damage;
		copy.components.clear();
		copy.components.putAll(components);
		return copy;
	}

	public int getMaxStackSize() {
		// This and getMaxDamage read the item alone in this stub; the game reads the stack's
		// max-stack-size and max-damage components, so setting those components changes nothing
		// here.
		return getItem().getDefaultMaxStackSize();
	}

	public Rarity getRarity() {
		// Unlike the game, where an enchanted common or uncommon stack shows as rare, enchantment
		// does not raise the rarity here.
		return getItem().getRarity();
	}

	// --- Damage ---

	public int getMaxDamage() {
		return getItem().getMaxDamage();
	}

	public boolean isDamageableItem() {
		return getMaxDamage() > 0;
	}

	public int getDamageValue() {
		return damage;
	}

	/**
	 * Adds {@code amount} damage, on the server and not for a creative player; at the maximum the
	 * stack breaks (one item is used up).
	 */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		// Unlike the game, Unbreaking is not applied and a break runs no break effects here.
		if (!isDamageableItem() || amount <= 0 || entity.level().isClientSide())
			return;
		if (entity instanceof Player player && player.getAbilities().instabuild)
			return;
		int newDamage = damage + amount;
		if (newDamage >= getMaxDamage()) {
			shrink(1);
			damage = 0;
		} else {
			damage = newDamage;
		}
	}

	// --- Tools ---

	public boolean isCorrectToolForDrops(BlockState state) {
		return getItem().isCorrectToolForDrops(this, state);
	}

	// --- Components ---

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		return (T) components.get(type);
	}

	/** Sets a component and returns its previous value. */
	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, T value) {
		return (T) (value == null ? components.remove(type) : components.put(type, value));
	}

	/** Whether the stack carries an enchantment. */
	public boolean isEnchanted() {
		ItemEnchantments enchantments = get(DataComponents.ENCHANTMENTS);
		return enchantments != null && !enchantments.isEmpty();
	}

	/** The stack as a tag: its item id, count, damage and enchantments (other components are not kept). */
	public Tag save(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		// An empty stack is written as air with count 0 in this stub, where the game's save
		// throws.
		tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
		tag.putInt("count", getCount());
		tag.putInt("damage", damage);
		if (isEnchanted()) {
			CompoundTag enchantments = new CompoundTag();
			ItemEnchantments held = get(DataComponents.ENCHANTMENTS);
			for (Holder<Enchantment> e : held.keySet())
				enchantments.putInt(e.unwrapKey().orElseThrow().location().toString(), held.getLevel(e));
			tag.put("enchantments", enchantments);
		}
		return tag;
	}

	/** A stack read back from what save wrote; empty when the tag names no known item. */
	public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
		CompoundTag stackTag = (CompoundTag) tag;
		Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(stackTag.getString("id")));
		if (item == null)
			return Optional.empty();
		ItemStack stack = new ItemStack(item, stackTag.getInt("count"));
		stack.damage = stackTag.getInt("damage");
		if (stackTag.get("enchantments") instanceof CompoundTag enchantments) {
			ItemEnchantments.Mutable read = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
			for (String id : enchantments.getAllKeys())
				SimpleRegistry.of(Registries.ENCHANTMENT).getHolder(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id)))
						.ifPresent(e -> read.set(e, enchantments.getInt(id)));
			stack.set(DataComponents.ENCHANTMENTS, read.toImmutable());
		}
		return Optional.of(stack);
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		return a.is(b.getItem()) && (a.isEmpty() && b.isEmpty() || a.damage == b.damage && Objects.equals(a.components, b.components));
	}

	@Override
	public String toString() {
		return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
	}
}
