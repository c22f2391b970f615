package fr.jalrinor.nythoria.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Small floor plant of the forgotten caves (growths, bulbs, mushrooms, roots). It only stands on
 * forgotten ground and pops off when that ground goes.
 */
public class ForgottenFloorPlantBlock extends Block {
	public static final MapCodec<ForgottenFloorPlantBlock> CODEC = simpleCodec(ForgottenFloorPlantBlock::new);
	/**
	 * Outline only, 12 wide and 13 tall; the properties give no collision.
	 */
	private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 13, 14);

	public ForgottenFloorPlantBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return CODEC;
	}

	/**
	 * The grounds the vegetation and corruption features plant on: the forgotten stones and their
	 * variants (corruption leaves dark and fractured stone), the soil, ash moss, gravel and mossy
	 * stone, and the vanilla stone, deepslate and tuff the features also count as rock.
	 */
	public static boolean isForgottenGround(BlockState ground) {
		return ground.is(NythoriaBlocks.FORGOTTEN_STONE.get())
			|| ground.is(NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get())
			|| ground.is(NythoriaBlocks.DARK_FORGOTTEN_STONE.get())
			|| ground.is(NythoriaBlocks.PALE_FORGOTTEN_STONE.get())
			|| ground.is(NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get())
			|| ground.is(NythoriaBlocks.BANDED_FORGOTTEN_STONE.get())
			|| ground.is(NythoriaBlocks.FORGOTTEN_DRIPSTONE.get())
			|| ground.is(NythoriaBlocks.FORGOTTEN_MYCELIUM.get())
			|| ground.is(NythoriaBlocks.CRYSTAL_DUST_STONE.get())
			|| ground.is(NythoriaBlocks.SCORCHED_STONE.get())
			|| ground.is(NythoriaBlocks.SCORCHED_BASALT.get())
			|| ground.is(NythoriaBlocks.FORGOTTEN_SOIL.get())
			|| ground.is(NythoriaEcoBlocks.ASH_MOSS_BLOCK.get())
			|| ground.is(NythoriaBlocks.FORGOTTEN_GRAVEL.get())
			|| ground.is(NythoriaBlocks.FORGOTTEN_MOSSY_STONE.get())
			|| ground.is(Blocks.STONE)
			|| ground.is(Blocks.DEEPSLATE)
			|| ground.is(Blocks.TUFF);
	}

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		return isForgottenGround(level.getBlockState(pos.below()));
	}

	@Override
	protected BlockState updateShape(BlockState state, Direction facing, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		// Only the ground below matters. Without it the plant turns to air.
		if (facing == Direction.DOWN && !state.canSurvive(level, pos)) {
			return Blocks.AIR.defaultBlockState();
		}
		return super.updateShape(state, facing, neighbor, level, pos, neighborPos);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}
}
