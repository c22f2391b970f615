// Stand-in for Minecraft's Structure, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A kind of structure with its settings; per chunk it finds where it starts and which pieces it has. */
public abstract class Structure {
	protected final StructureSettings settings;

	protected Structure(StructureSettings settings) {
		this.settings = settings;
	}

	/** The settings field every structure codec carries. */
	public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
		return StructureSettings.CODEC.forGetter(structure -> structure.settings);
	}

	/** The codec of a structure that has only the shared settings. */
	public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
		return RecordCodecBuilder.mapCodec(instance -> instance.group(settingsCodec(instance)).apply(instance, factory));
	}

	/** Where in the context's chunk the structure starts and how its pieces are built, or empty for none. */
	protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

	public abstract StructureType<?> type();

	/**
	 * Host hook: the structure's start in the context's chunk, with its pieces built; a start
	 * without pieces when the structure does not generate there.
	 */
	public StructureStart generate(GenerationContext context) {
		return generate(context, biome -> true);
	}

	/** Host hook: as above, where the biome at the start's position must pass {@code validBiome}. */
	public StructureStart generate(GenerationContext context, Predicate<Holder<Biome>> validBiome) {
		StructurePiecesBuilder builder = new StructurePiecesBuilder();
		Optional<GenerationStub> stub = findGenerationPoint(context).filter(s -> validBiome.test(context.biomeSource().getNoiseBiome(
				QuartPos.fromBlock(s.position().getX()), QuartPos.fromBlock(s.position().getY()), QuartPos.fromBlock(s.position().getZ()),
				context.randomState().sampler())));
		stub.ifPresent(s -> s.generator().accept(builder));
		return new StructureStart(this, context.chunkPos(), builder.pieces());
	}

	/** The settings shared by all structures; the stand-in world keeps none of them. */
	public record StructureSettings() {
		public static final MapCodec<StructureSettings> CODEC = object -> new StructureSettings();
	}

	/** What a structure is placed with, for one chunk. */
	public record GenerationContext(ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
			StructureTemplateManager structureTemplateManager, RandomSource random, long seed, ChunkPos chunkPos,
			LevelHeightAccessor heightAccessor) {
	}

	/** Where a structure starts, and what adds its pieces. */
	public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
	}
}
