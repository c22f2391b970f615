// Stand-in for Minecraft's Player, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * A player: inventory (hands and armour come from it), abilities, item cooldowns, game mode,
 * elytra flight, the menu it has open. Messages sent to it are recorded. Each tick is wrapped in PlayerTickEvent.Pre
 * and Post.
 */
public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	private final List<Message> messages = new ArrayList<>();
	private GameType gameType = GameType.SURVIVAL;
	private boolean fallFlying;
	private int containerCounter;
	/** The menu the player has open (null when none). */
	public AbstractContainerMenu containerMenu;

	protected Player(Level level) {
		super(EntityType.PLAYER, level);
	}

	/** The attributes of a player. */
	public static AttributeSupplier.Builder createAttributes() {
		return LivingEntity.createLivingAttributes()
				.add(Attributes.ATTACK_DAMAGE, 1.0)
				.add(Attributes.MOVEMENT_SPEED, 0.1)
				.add(Attributes.ATTACK_SPEED)
				.add(Attributes.BLOCK_INTERACTION_RANGE);
	}

	public Abilities getAbilities() {
		return abilities;
	}

	/** Tells the client the abilities changed; nothing is sent here. */
	public void onUpdateAbilities() {
	}

	public ItemCooldowns getCooldowns() {
		return cooldowns;
	}

	// ---- Game mode ----

	public boolean isCreative() {
		return gameType == GameType.CREATIVE;
	}

	public boolean isSpectator() {
		return gameType == GameType.SPECTATOR;
	}

	protected GameType gameType() {
		return gameType;
	}

	/** Sets the mode and the abilities it gives. */
	protected void setGameType(GameType type) {
		this.gameType = type;
		type.updatePlayerAbilities(abilities);
		onUpdateAbilities();
	}

	// ---- Menus ----

	/** Opens the menu {@code menu} makes for this player; its id, or none when it makes no menu. */
	public OptionalInt openMenu(MenuProvider menu) {
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu opened = menu == null ? null : menu.createMenu(containerCounter, inventory, this);
		if (opened == null)
			return OptionalInt.empty();
		containerMenu = opened;
		return OptionalInt.of(opened.containerId);
	}

	// ---- Messages ----

	/** A message shown above the hotbar ({@code overlay}) or in chat; recorded. */
	public void displayClientMessage(Component message, boolean overlay) {
		messages.add(new Message(message, overlay));
	}

	/** The messages this player was sent, oldest first. */
	public List<Message> messages() {
		return Collections.unmodifiableList(messages);
	}

	public record Message(Component text, boolean overlay) {
	}

	// ---- Hands, armour ----

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> inventory.getSelected();
			case OFFHAND -> inventory.offhand.getItem(0);
			case FEET -> inventory.armor.getItem(0);
			case LEGS -> inventory.armor.getItem(1);
			case CHEST -> inventory.armor.getItem(2);
			case HEAD -> inventory.armor.getItem(3);
			default -> ItemStack.EMPTY;
		};
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		switch (slot) {
			case MAINHAND -> inventory.items.setItem(inventory.selected, stack);
			case OFFHAND -> inventory.offhand.setItem(0, stack);
			case FEET -> inventory.armor.setItem(0, stack);
			case LEGS -> inventory.armor.setItem(1, stack);
			case CHEST -> inventory.armor.setItem(2, stack);
			case HEAD -> inventory.armor.setItem(3, stack);
			default -> {
			}
		}
	}

	public double blockInteractionRange() {
		return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
	}

	// ---- Flight ----

	public boolean isFallFlying() {
		return fallFlying;
	}

	public void stopFallFlying() {
		this.fallFlying = false;
	}

	// ---- Damage, ticking ----

	/** An invulnerable player (creative, spectator) takes only damage that bypasses invulnerability. */
	@Override
	public boolean isInvulnerableTo(DamageSource source) {
		return super.isInvulnerableTo(source)
				|| abilities.invulnerable && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
	}

	@Override
	public void tick() {
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
		super.tick();
		cooldowns.tick();
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
	}

	@Override
	protected int getDimensionChangingDelay() {
		return 10;
	}

	@Override
	public SoundSource getSoundSource() {
		return SoundSource.PLAYERS;
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		tag.putString("GameType", gameType.name());
		tag.putBoolean("Flying", abilities.flying);
		tag.putBoolean("MayFly", abilities.mayfly);
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		if (tag.contains("GameType"))
			setGameType(GameType.valueOf(tag.getString("GameType")));
		abilities.flying = tag.getBoolean("Flying");
		abilities.mayfly = tag.getBoolean("MayFly");
	}
}
