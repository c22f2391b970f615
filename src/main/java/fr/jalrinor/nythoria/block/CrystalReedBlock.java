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
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Crystal reed: stands 1 to 3 high on wet ground, like sugar cane. The bottom reed needs valid
 * ground, every other reed stands on a reed.
 */
public class CrystalReedBlock extends Block {
	public static final MapCodec<CrystalReedBlock> CODEC = simpleCodec(CrystalReedBlock::new);
	private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 16, 13);

	public CrystalReedBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return CODEC;
	}

	/**
	 * True when the block at pos (the one under the reed) is soft forgotten ground (soil, gravel,
	 * ash moss or crystal dust stone) with water right beside it.
	 */
	public static boolean validGround(LevelReader level, BlockPos pos) {
		BlockState ground = level.getBlockState(pos);
		boolean soft = ground.is(NythoriaBlocks.FORGOTTEN_SOIL.get())
			|| ground.is(NythoriaBlocks.FORGOTTEN_GRAVEL.get())
			|| ground.is(NythoriaEcoBlocks.ASH_MOSS_BLOCK.get())
			|| ground.is(NythoriaBlocks.CRYSTAL_DUST_STONE.get());
		if (!soft) return false;
		for (Direction side : Direction.Plane.HORIZONTAL) {
			FluidState fluid = level.getFluidState(pos.relative(side));
			if (fluid.getType() == Fluids.WATER) return true;
		}
		return false;
	}

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		BlockPos below = pos.below();
		return level.getBlockState(below).is(this) || validGround(level, below);
	}

	@Override
	protected BlockState updateShape(BlockState state, Direction facing, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		// A reed whose support goes turns to air, and the reeds above follow one by one.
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
