package fr.jalrinor.nythoria;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import standin.Launcher;
import standin.SimpleRegistry;

/**
 * The mod started once per test JVM through the launcher, as the game starts it.
 */
public final class GameStart {

	private GameStart() {
	}

	/** Starts the mod as a dedicated server (no-op once started) and returns its server. */
	public static MinecraftServer server() {
		return Launcher.start(Nythoria.class, false, Set.of()).server();
	}

	public static ServerLevel overworld() {
		return server().overworld();
	}

	public static ServerLevel nythoria() {
		return server().getLevel(fr.jalrinor.nythoria.worldgen.NythoriaBiomes.NYTHORIA);
	}

	/** {@code p} uses {@code stack} on face {@code face} of the block at {@code pos}, as a player does. */
	public static InteractionResult use(ServerPlayer p, ItemStack stack, BlockPos pos, Direction face) {
		p.setItemInHand(InteractionHand.MAIN_HAND, stack);
		return stack.getItem().useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false)));
	}

	/** A player in the overworld uses the block's item on face {@code face} of the block at {@code against}. */
	public static void place(Block block, BlockPos against, Direction face) {
		use(new ServerPlayer(overworld()), new ItemStack(block), against, face);
	}

	/** A structure in {@code tag} (none if null), registered as the world's data would, started in {@code at} with a piece per box. */
	public static StructureStart structureStart(String name, TagKey<Structure> tag, ChunkPos at, BoundingBox... boxes) {
		Structure structure = new Structure(new Structure.StructureSettings()) {
			@Override
			protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
				return Optional.empty();
			}

			@Override
			public StructureType<?> type() {
				return null;
			}
		};
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath("test", name);
		SimpleRegistry<Structure> structures = SimpleRegistry.of(Registries.STRUCTURE);
		structures.register(id, structure);
		structures.getHolder(ResourceKey.create(Registries.STRUCTURE, id)).orElseThrow().bindTags(tag == null ? List.of() : List.of(tag));
		List<StructurePiece> pieces = new ArrayList<>();
		for (BoundingBox box : boxes)
			pieces.add(new StructurePiece(null, 0, box) {
				@Override
				protected void addAdditionalSaveData(StructurePieceSerializationContext c, CompoundTag t) {
				}

				@Override
				public void postProcess(WorldGenLevel l, StructureManager m, ChunkGenerator g, RandomSource r, BoundingBox b, ChunkPos c, BlockPos o) {
				}
			});
		return new StructureStart(structure, at, pieces);
	}
}
