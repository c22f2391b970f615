// Stand-in for Minecraft's BlockEntityType, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block.entity;

import com.mojang.datafixers.types.Type;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.vault.VaultBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import standin.SimpleRegistry;

/** A kind of block entity, known by its id. The vanilla ones register under minecraft:<name>. */
public class BlockEntityType<T extends BlockEntity> {
	public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest", Builder.of(ChestBlockEntity::new, Blocks.CHEST));
	public static final BlockEntityType<BarrelBlockEntity> BARREL = register("barrel", Builder.of(BarrelBlockEntity::new, Blocks.BARREL));
	public static final BlockEntityType<TrialSpawnerBlockEntity> TRIAL_SPAWNER = register("trial_spawner",
			Builder.of(TrialSpawnerBlockEntity::new, Blocks.TRIAL_SPAWNER));
	public static final BlockEntityType<VaultBlockEntity> VAULT = register("vault", Builder.of(VaultBlockEntity::new, Blocks.VAULT));

	private BlockEntityType() {
	}

	private static <T extends BlockEntity> BlockEntityType<T> register(String name, Builder<T> builder) {
		return SimpleRegistry.of(Registries.BLOCK_ENTITY_TYPE).register(ResourceLocation.withDefaultNamespace(name), builder.build(null));
	}

	@FunctionalInterface
	public interface BlockEntitySupplier<T extends BlockEntity> {
		T create(BlockPos pos, BlockState state);
	}

	public static final class Builder<T extends BlockEntity> {
		private Builder() {
		}

		/** The stand-in makes block entities through their block ({@code EntityBlock.newBlockEntity}), so neither is kept. */
		public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
			return new Builder<>();
		}

		/** The type; {@code dataType} (a data fixer type) is not used by the stand-in. */
		public BlockEntityType<T> build(Type<?> dataType) {
			return new BlockEntityType<>();
		}
	}
}
