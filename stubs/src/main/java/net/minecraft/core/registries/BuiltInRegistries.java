// Stand-in for Minecraft's BuiltInRegistries, written from Nythoria's calls; not the real class.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import standin.SimpleRegistry;

public final class BuiltInRegistries {
	public static final Registry<SoundEvent> SOUND_EVENT = SimpleRegistry.of(Registries.SOUND_EVENT);
	public static final Registry<Block> BLOCK = SimpleRegistry.of(Registries.BLOCK);
	public static final Registry<Item> ITEM = SimpleRegistry.of(Registries.ITEM);
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = SimpleRegistry.of(Registries.BLOCK_ENTITY_TYPE);
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = SimpleRegistry.of(Registries.PARTICLE_TYPE);
	public static final Registry<EntityType<?>> ENTITY_TYPE = SimpleRegistry.of(Registries.ENTITY_TYPE);
	public static final Registry<Feature<?>> FEATURE = SimpleRegistry.of(Registries.FEATURE);
	public static final Registry<StructureType<?>> STRUCTURE_TYPE = SimpleRegistry.of(Registries.STRUCTURE_TYPE);
	public static final Registry<StructurePieceType> STRUCTURE_PIECE = SimpleRegistry.of(Registries.STRUCTURE_PIECE);

	private BuiltInRegistries() {
	}
}
