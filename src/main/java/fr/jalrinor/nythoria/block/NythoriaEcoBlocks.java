/*
 * Declares flora and moss blocks and registers each through reg. reg adds the block to
 * NythoriaBlocks.BLOCKS and a plain BlockItem with the same name to NythoriaBlocks.ITEMS, so every
 * entry has both. Fields are assigned when the class loads, and init exists to trigger that load
 * before the registers are submitted.
 */
package fr.jalrinor.nythoria.block;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GlowLichenBlock;
import net.minecraft.world.level.block.HugeMushroomBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;

/** Forgotten eco flora. */
public final class NythoriaEcoBlocks {
	/* Plants */
	public static final DeferredBlock<ForgottenFloorPlantBlock> MEMORY_CAP_FUNGUS = reg("memory_cap_fungus", () -> new ForgottenFloorPlantBlock(plant(6)));
	/**
	 * The three huge mushroom blocks share strength and sound; the two cap blocks emit light 9 and
	 * 11, and the stem emits none.
	 */
	public static final DeferredBlock<HugeMushroomBlock> MEMORY_CAP_BLOCK = reg("memory_cap_block", () -> new HugeMushroomBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(0.2F).sound(SoundType.WOOD).lightLevel(state -> 9)));
	public static final DeferredBlock<HugeMushroomBlock> LUMICAP_BLOCK = reg("lumicap_block", () -> new HugeMushroomBlock(BlockBehaviour.Properties.of().mapColor(MapColor.GOLD).strength(0.2F).sound(SoundType.WOOD).lightLevel(state -> 11)));
	public static final DeferredBlock<HugeMushroomBlock> MEMORY_STEM_BLOCK = reg("memory_stem_block", () -> new HugeMushroomBlock(BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_LIGHT_GRAY).strength(0.2F).sound(SoundType.WOOD)));
	/**
	 * The climbable and floor plants differ only in their light level, passed to plant.
	 */
	public static final DeferredBlock<ForgottenClimbablePlantBlock> LANTERN_VINE = reg("lantern_vine", () -> new ForgottenClimbablePlantBlock(plant(12)));
	public static final DeferredBlock<ForgottenClimbablePlantBlock> FORGER_ROOTS = reg("forger_roots", () -> new ForgottenClimbablePlantBlock(plant(4)));
	public static final DeferredBlock<ForgottenFloorPlantBlock> WATCHER_BULB = reg("watcher_bulb", () -> new ForgottenFloorPlantBlock(plant(13)));
	public static final DeferredBlock<ForgottenFloorPlantBlock> OBLIVION_EYE = reg("oblivion_eye", () -> new ForgottenFloorPlantBlock(plant(5)));
	public static final DeferredBlock<ForgottenFloorPlantBlock> CRISTELLE = reg("cristelle", () -> new ForgottenFloorPlantBlock(plant(6)));
	/**
	 * plant(0) gives the shared plant properties with no light.
	 */
	public static final DeferredBlock<ForgottenTallPlantBlock> ASH_FERN = reg("ash_fern", () -> new ForgottenTallPlantBlock(plant(0)));
	public static final DeferredBlock<CrystalReedBlock> CRYSTAL_REED = reg("crystal_reed", () -> new CrystalReedBlock(plant(7)));

	/* Natural surface variants & mosses */
	public static final DeferredBlock<GlowLichenBlock> SHELF_LICHEN = reg("shelf_lichen", () -> new GlowLichenBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).replaceable().noCollission().strength(0.2F).sound(SoundType.GLOW_LICHEN).lightLevel(GlowLichenBlock.emission(7)).pushReaction(PushReaction.DESTROY)));
	public static final DeferredBlock<Block> ASH_MOSS_BLOCK = reg("ash_moss_block", () -> new Block(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GRAY).strength(0.4F).sound(SoundType.MOSS)));

	private NythoriaEcoBlocks() {}

	/**
	 * Empty on purpose: calling it loads the class, which runs every register call in the field
	 * initializers.
	 */
	public static void init() {}

	/**
	 * Shared plant properties: instant break, no collision or occlusion, destroyed by pistons, and
	 * the same light for every state. For example, plant(13) makes the watcher bulb emit 13.
	 */
	private static BlockBehaviour.Properties plant(int light) {
		return BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(0.0F).noCollission().noOcclusion().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY).lightLevel(state -> light);
	}

	/**
	 * Registers the block first; the item supplier calls block.get() lazily, so the item is built
	 * only after the block exists.
	 */
	private static <T extends Block> DeferredBlock<T> reg(String name, java.util.function.Supplier<T> factory){
		DeferredBlock<T> block = NythoriaBlocks.BLOCKS.register(name, factory);
		NythoriaBlocks.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
		return block;
	}
}
