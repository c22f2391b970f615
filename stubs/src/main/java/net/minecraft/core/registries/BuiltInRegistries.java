// Stand-in for Minecraft's BuiltInRegistries, written from Nythoria's calls; not the real class.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import standin.SimpleRegistry;

public final class BuiltInRegistries {
	public static final Registry<SoundEvent> SOUND_EVENT = SimpleRegistry.of(Registries.SOUND_EVENT);
	public static final Registry<Block> BLOCK = SimpleRegistry.of(Registries.BLOCK);
	public static final Registry<Item> ITEM = SimpleRegistry.of(Registries.ITEM);
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = SimpleRegistry.of(Registries.PARTICLE_TYPE);

	private BuiltInRegistries() {
	}
}
