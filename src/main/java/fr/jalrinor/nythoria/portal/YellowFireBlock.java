/*
 * Fire variant that stands on any block with a sturdy top face and turns to air as soon as that
 * support is gone; the 2.0 passed to BaseFireBlock is the damage it deals.
 */
package fr.jalrinor.nythoria.portal;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Feu jaune de Nythoria : peut brûler sur tout bloc dont la face supérieure est solide,
 * et disparaît sinon.
 */
public class YellowFireBlock extends BaseFireBlock {

    public static final MapCodec<YellowFireBlock> CODEC = simpleCodec(YellowFireBlock::new);

    public YellowFireBlock(BlockBehaviour.Properties properties) {
        super(properties, 2.0f);
    }

    @Override
    protected MapCodec<? extends BaseFireBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean canBurn(BlockState state) {
        // Every state counts as burnable.
        return true;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Survival depends only on the block below offering a sturdy upward face; side blocks
        // never hold it up.
        return level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Support is re-checked on every neighbour update, so removing the block below turns the
        // fire to air at once; changes elsewhere leave it as it is while support holds.
        return canSurvive(state, level, pos) ? state : Blocks.AIR.defaultBlockState();
    }

}
