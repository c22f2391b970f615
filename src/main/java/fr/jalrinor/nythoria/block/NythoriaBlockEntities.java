/*
 * Registers the forgotten_coffer block entity type, bound to the FORGOTTEN_COFFER block, in the
 * nythoria block entity deferred register.
 */
package fr.jalrinor.nythoria.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class NythoriaBlockEntities {
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "nythoria");

	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ForgottenCofferBlockEntity>> FORGOTTEN_COFFER =
		BLOCK_ENTITIES.register("forgotten_coffer", () -> BlockEntityType.Builder.of(ForgottenCofferBlockEntity::new, NythoriaBlocks.FORGOTTEN_COFFER.get()).build(null));

	private NythoriaBlockEntities() {}
}
