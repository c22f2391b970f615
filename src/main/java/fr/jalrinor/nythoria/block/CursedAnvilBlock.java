package fr.jalrinor.nythoria.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Cursed anvil of the forge. SPENT turns true once the tinker ember has been used on it; the
 * light level in NythoriaBlocks reads it (7 before, 0 after).
 */
public class CursedAnvilBlock extends Block {
	public static final MapCodec<CursedAnvilBlock> CODEC = simpleCodec(CursedAnvilBlock::new);
	public static final BooleanProperty SPENT = BooleanProperty.create("spent");

	public CursedAnvilBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.stateDefinition.any().setValue(SPENT, false));
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(SPENT);
	}
}
