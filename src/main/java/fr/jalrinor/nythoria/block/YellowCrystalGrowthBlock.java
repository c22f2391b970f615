/*
 * Defines a surface-mounted crystal block whose FACING points away from the block it grows on, and
 * which can also hold water. Placement sets FACING from the clicked face and records water already
 * in the cell. It refuses the spot if the support cannot hold it. Each neighbour update re-checks
 * only the support side and turns the block into air once support is gone. The per-instance size,
 * fixed at construction, scales the selection box for every facing.
 */
package fr.jalrinor.nythoria.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Yellow gem growth attached to a surface; it breaks when its supporting face is lost.
 */
public class YellowCrystalGrowthBlock extends DirectionalBlock implements SimpleWaterloggedBlock {
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    /**
     * Growth stage chosen at registration; shape() maps 1, 2 and 3 to heights 4, 5 and 7 pixels,
     * and 0 or any other value to 3 pixels.
     */
    private final int size;

    public YellowCrystalGrowthBlock(BlockBehaviour.Properties props, int size) {
        super(props);
        this.size = size;
        registerDefaultState(this.stateDefinition.any()
                .setValue(FACING, Direction.UP)
                .setValue(WATERLOGGED, false));
    }

    public int size() {
        return size;
    }

    @Override
    protected MapCodec<? extends DirectionalBlock> codec() {
        // The codec lambda captures this instance's size, so a block rebuilt from properties keeps
        // the same growth stage.
        return simpleCodec(p -> new YellowCrystalGrowthBlock(p, size));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(FACING, WATERLOGGED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        LevelAccessor lvl = ctx.getLevel();
        BlockState state = this.defaultBlockState()
                .setValue(FACING, ctx.getClickedFace())
                .setValue(WATERLOGGED, lvl.getFluidState(ctx.getClickedPos()).getType() == Fluids.WATER);
        // Returning null rejects the placement, so a crystal is never placed without a sturdy
        // support face.
        return state.canSurvive(lvl, ctx.getClickedPos()) ? state : null;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader lvl, BlockPos pos) {
        // FACING is the side the crystal points to; the support sits opposite. For example, UP
        // checks the block below and requires its top face to be sturdy.
        Direction attached = state.getValue(FACING);
        BlockPos support = pos.relative(attached.getOpposite());
        return lvl.getBlockState(support).isFaceSturdy(lvl, support, attached);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction dir, BlockState nbr, LevelAccessor lvl, BlockPos pos, BlockPos nbrPos) {
        if (state.getValue(WATERLOGGED)) {
            // Scheduling a water tick on each update lets the contained water keep spreading into
            // neighbours.
            lvl.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(lvl));
        }
        // Only a change on the support side triggers the survival check; updates from other sides
        // fall through to the default handling.
        return dir == state.getValue(FACING).getOpposite() && !state.canSurvive(lvl, pos)
                ? Blocks.AIR.defaultBlockState() : super.updateShape(state, dir, nbr, lvl, pos, nbrPos);
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        // A waterlogged crystal reports a still water source, which is what makes the block read
        // as submerged.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is expressed as the rotation the mirror implies for the current facing, so
        // FACING stays consistent with rotate().
        return this.rotate(state, mirror.getRotation(state.getValue(FACING)));
    }

    /** Footprint in block-space pixels; height and width depend on the growth size (0-3). */
    private VoxelShape shape(Direction dir) {
        double s = size == 3 ? 7 : size == 2 ? 5 : size == 1 ? 4 : 3;
        // Smallest stage is inset 4 pixels per side and the rest 3. Size 3 facing UP gives box(3,
        // 0, 3, 13, 7, 13), and size 0 gives box(4, 0, 4, 12, 3, 12).
        double off = size == 0 ? 4 : 3;
        return switch (dir) {
            case UP -> box(off, 0, off, 16 - off, s, 16 - off);
            // Each case anchors the box on the support side: DOWN hangs from y=16, NORTH sits
            // against z=16, WEST against x=16, and so on.
            case DOWN -> box(off, 16 - s, off, 16 - off, 16, 16 - off);
            case NORTH -> box(off, off, 16 - s, 16 - off, 16 - off, 16);
            case SOUTH -> box(off, off, 0, 16 - off, 16 - off, s);
            case WEST -> box(16 - s, off, off, 16, 16 - off, 16 - off);
            case EAST -> box(0, off, off, s, 16 - off, 16 - off);
        };
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter lvl, BlockPos pos, CollisionContext ctx) {
        return shape(state.getValue(FACING));
    }
}
