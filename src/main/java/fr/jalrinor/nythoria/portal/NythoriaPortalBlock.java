/*
 * Implements the standing portal sheet that links an origin dimension with the Nythoria dimension.
 * Each block carries a horizontal axis that picks its thin outline and decides which neighbours
 * hold it in place. Entities inside are flagged as in a portal, and after the transition time
 * getPortalDestination does one of two things. Going in, it stores where they came from and sends
 * them to an arrival found or built by NythoriaPortals. Coming back, it reads that stored record,
 * so the return relies on the entry trip having written it first.
 */
package fr.jalrinor.nythoria.portal;

import com.mojang.serialization.MapCodec;

import fr.jalrinor.nythoria.NythoriaSounds;
import fr.jalrinor.nythoria.particle.NythoriaParticles;
import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Portail : relie la dimension d'origine à la Nythoria, et vice-versa. */
public class NythoriaPortalBlock extends Block implements Portal {

    public static final MapCodec<NythoriaPortalBlock> CODEC = simpleCodec(NythoriaPortalBlock::new);
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    /**
     * Spans the full 16 pixels along X and is 4 pixels thick, centred on Z (6 to 10); Z_SHAPE is
     * the same sheet turned along Z.
     */
    private static final VoxelShape X_SHAPE = Block.box(0, 0, 6, 16, 16, 10);
    private static final VoxelShape Z_SHAPE = Block.box(6, 0, 0, 10, 16, 16);

    /** Tag persistant pour le retour vers la dimension d'origine. */
    private static final String RETURN_TAG = "nythoria_return";

    private static final DimensionTransition.PostDimensionTransition TRAVEL_SOUND =
            entity -> entity.level().playSound(null, entity.blockPosition(),
                    NythoriaSounds.PORTAL_TRAVEL.get(), SoundSource.PLAYERS, 0.9f, 1.0f);

    public NythoriaPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(AXIS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext ctx) {
        return state.getValue(AXIS) == Direction.Axis.Z ? Z_SHAPE : X_SHAPE;
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction dir, BlockState neighbor,
            LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        Direction.Axis axis = state.getValue(AXIS);
        // Only vertical neighbours and those along the sheet's own axis count. For an X-axis block
        // a change on the north or south face is ignored, while east, west, up and down are
        // checked.
        boolean inPlane = dir.getAxis() == Direction.Axis.Y || dir.getAxis() == axis;
        if (inPlane && !neighbor.is(this) && !neighbor.is(NythoriaPortals.THRESHOLD_STONE.get())) {
            // Losing one in-plane support turns this block to air, which then fails the same check
            // for the next portal block, so the sheet unravels within its plane.
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Only entities accepted by canUsePortal(false) are marked; the wait time and destination
        // are then asked of this block.
        if (entity.canUsePortal(false)) {
            entity.setAsInsidePortal(this, pos);
        }
    }

    @Override
    public int getPortalTransitionTime(ServerLevel level, Entity entity) {
        // Players without invulnerable abilities wait 80 ticks; invulnerable players and every
        // non-player entity cross after 1 tick.
        return entity instanceof Player player && !player.getAbilities().invulnerable ? 80 : 1;
    }

    @Override
    public Transition getLocalTransition() {
        // No client screen effect plays during the transition.
        return Transition.NONE;
    }

    @Override
    public DimensionTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        boolean inNythoria = level.dimension() == NythoriaBiomes.NYTHORIA;

        if (inNythoria) {
            // Retour à la dimension d'origine (stockée au moment de l'entrée). La position
            // de retour reste celle du portail d'ENTRÉE (inchangée) : on ne
            // suit donc pas automatiquement le portail si sa position a été recréée.
            ServerLevel target = level.getServer().overworld();
            CompoundTag pData = entity.getPersistentData();
            // The overworld stays the target if the tag or its dim entry is missing, or if the id
            // does not parse or name a loaded level.
            if (pData.contains(RETURN_TAG) && pData.getCompound(RETURN_TAG).contains("dim")) {
                ResourceLocation dimId = ResourceLocation
                        .tryParse(pData.getCompound(RETURN_TAG).getString("dim"));
                if (dimId != null) {
                    ServerLevel back = level.getServer().getLevel(
                            ResourceKey.create(Registries.DIMENSION, dimId));
                    if (back != null) {
                        target = back;
                    }
                }
            }
            Vec3 dest;
            // Saved coordinates are used whenever the tag exists, even when the dimension lookup
            // above fell back to the overworld.
            if (pData.contains(RETURN_TAG)) {
                CompoundTag saved = pData.getCompound(RETURN_TAG);
                dest = new Vec3(saved.getDouble("x"), saved.getDouble("y"), saved.getDouble("z"));
            } else {
                BlockPos spawn = target.getSharedSpawnPos();
                // Without a tag, the entity lands on the highest motion-blocking, non-leaf block
                // of the target's shared spawn column; atBottomCenterOf then adds 0.5 to x and z.
                BlockPos surface = target.getHeightmapPos(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn);
                dest = Vec3.atBottomCenterOf(surface);
            }
            // Velocity is zeroed and facing is kept; on arrival the travel sound plays, then a
            // portal ticket is placed at the destination.
            return new DimensionTransition(target, dest, Vec3.ZERO,
                    entity.getYRot(), entity.getXRot(),
                    TRAVEL_SOUND.then(DimensionTransition.PLACE_PORTAL_TICKET));
        }

        // Vers la Nythoria : mémorise le portail d'entrée (dimension + position)
        // dans le tag de l'entité pour pouvoir y revenir au même endroit.
        ServerLevel nythoria = level.getServer().getLevel(NythoriaBiomes.NYTHORIA);
        if (nythoria == null) {
            // If the Nythoria level is absent, no transition is produced and no return record is
            // written.
            return null;
        }
        // Falls back to the X axis when the block at pos no longer has the axis property.
        Direction.Axis axis = level.getBlockState(pos).hasProperty(AXIS)
                ? level.getBlockState(pos).getValue(AXIS) : Direction.Axis.X;
        // Décale le point de retour sur le bloc latéral (south/east, sinon north/west), hors du portail.
        BlockPos portalDest = axis == Direction.Axis.X ? pos.south() : pos.east();
        // For an X-axis portal at (10, 64, 5), the return spot is (10, 64, 6) when that block is
        // air, otherwise (10, 64, 4), which is taken without a check.
        if (!level.getBlockState(portalDest).isAir()) {
            portalDest = axis == Direction.Axis.X ? pos.north() : pos.west();
        }
        CompoundTag ret = new CompoundTag();
        ret.putDouble("x", portalDest.getX() + 0.5);
        // x and z get +0.5 to stand at the block centre; y stays at the block floor.
        ret.putDouble("y", portalDest.getY());
        ret.putDouble("z", portalDest.getZ() + 0.5);
        ret.putString("dim", level.dimension().location().toString());
        // Replaces any earlier record, so the return always targets the most recent entry portal.
        entity.getPersistentData().put(RETURN_TAG, ret);
        // The source x and z are passed unscaled; findOrBuildArrival reuses a portal within 16
        // blocks of that column or builds one.
        BlockPos arrival = NythoriaPortals.findOrBuildArrival(nythoria, pos.getX(), pos.getZ());
        return new DimensionTransition(nythoria, Vec3.atBottomCenterOf(arrival), Vec3.ZERO,
                entity.getYRot(), entity.getXRot(),
                TRAVEL_SOUND.then(DimensionTransition.PLACE_PORTAL_TICKET));
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // About one call in 80 plays the ambient sound at the block centre, at half volume and a
        // pitch between 0.9 and 1.1.
        if (random.nextInt(80) == 0) {
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    NythoriaSounds.PORTAL_AMBIENT.get(), SoundSource.BLOCKS, 0.5f,
                    0.9f + random.nextFloat() * 0.2f, false);
        }
        // About one call in 3 spawns a motionless gold dust particle at a random point inside the
        // block cube.
        if (random.nextInt(3) == 0) {
            double x = pos.getX() + random.nextDouble();
            double y = pos.getY() + random.nextDouble();
            double z = pos.getZ() + random.nextDouble();
            level.addParticle(NythoriaParticles.DUST_GOLD.get(), x, y, z, 0, 0, 0);
        }
    }

    @Override
    public ItemStack getCloneItemStack(LevelReader reader, BlockPos pos, BlockState state) {
        return ItemStack.EMPTY;
    }
}
