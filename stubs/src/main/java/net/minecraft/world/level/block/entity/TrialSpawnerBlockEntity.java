// Stand-in for Minecraft's TrialSpawnerBlockEntity, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A trial spawner's settings: its normal and ominous configs, kept as the tags they are loaded
 * from (the stand-in spawns nothing from them).
 */
public class TrialSpawnerBlockEntity extends BlockEntity {
	private CompoundTag normalConfig = new CompoundTag();
	private CompoundTag ominousConfig = new CompoundTag();

	public TrialSpawnerBlockEntity(BlockPos pos, BlockState state) {
		super(BlockEntityType.TRIAL_SPAWNER, pos, state);
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		tag.put("normal_config", normalConfig.copy());
		tag.put("ominous_config", ominousConfig.copy());
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		if (tag.contains("normal_config"))
			normalConfig = tag.getCompound("normal_config").copy();
		if (tag.contains("ominous_config"))
			ominousConfig = tag.getCompound("ominous_config").copy();
	}
}
