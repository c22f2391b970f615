// Stand-in for Minecraft's VaultBlockEntity, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block.entity.vault;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A vault's config (key item, loot table), kept as the tag it is loaded from. */
public class VaultBlockEntity extends BlockEntity {
	private CompoundTag config = new CompoundTag();

	public VaultBlockEntity(BlockPos pos, BlockState state) {
		super(BlockEntityType.VAULT, pos, state);
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		tag.put("config", config.copy());
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		if (tag.contains("config"))
			config = tag.getCompound("config").copy();
	}
}
