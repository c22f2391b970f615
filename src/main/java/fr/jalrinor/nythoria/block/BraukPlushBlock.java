package fr.jalrinor.nythoria.block;

import com.mojang.serialization.MapCodec;

import fr.jalrinor.nythoria.NythoriaSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Brauk plush. It faces whoever places it, hugs back when used, and goes "pouf" when something
 * lands on it.
 */
public class BraukPlushBlock extends HorizontalDirectionalBlock {
	public static final MapCodec<BraukPlushBlock> CODEC = simpleCodec(BraukPlushBlock::new);
	/**
	 * A seated plush, 10 wide and 12 tall, in the middle of the block.
	 */
	private static final VoxelShape SHAPE = Block.box(3, 0, 3, 13, 12, 13);

	public BraukPlushBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
	}

	@Override
	protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
		return CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The player looks along their horizontal direction, so the plush faces back at them.
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// Pitch between 0.9 and 1.1 so repeated hugs do not all sound the same. The null player
		// lets every nearby player hear it.
		level.playSound(null, pos, NythoriaSounds.PLUSH_HUG.get(), SoundSource.BLOCKS, 1.0F,
			0.9F + level.getRandom().nextFloat() * 0.2F);
		return InteractionResult.sidedSuccess(level.isClientSide());
	}

	@Override
	public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, float fallDistance) {
		// Everyone nearby hears it, the one who fell included.
		level.playSound(null, pos, NythoriaSounds.PLUSH_POUF.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
		super.fallOn(level, state, pos, entity, fallDistance);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}
}
