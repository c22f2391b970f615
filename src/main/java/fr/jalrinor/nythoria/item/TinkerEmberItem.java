package fr.jalrinor.nythoria.item;

import fr.jalrinor.nythoria.block.CursedAnvilBlock;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.entity.NythoriaEntities;
import fr.jalrinor.nythoria.entity.vaelthoryn.ForgeEchoEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Tinker Ember — used on a cursed anvil that is not yet spent, it summons the Forge Echo
 * beside the anvil and spends the anvil, whose light goes out. A spent anvil or any other block
 * does nothing.
 */
public class TinkerEmberItem extends Item {

    public TinkerEmberItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos anvilPos = context.getClickedPos();
        BlockState anvil = level.getBlockState(anvilPos);
        // Only an unspent cursed anvil answers the ember.
        if (!anvil.is(NythoriaBlocks.CURSED_ANVIL.get()) || anvil.getValue(CursedAnvilBlock.SPENT)) {
            return InteractionResult.PASS;
        }
        // On the client, success is reported without doing anything; the summon happens on the
        // server.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        ForgeEchoEntity echo = NythoriaEntities.FORGE_ECHO.get().create(serverLevel);
        if (echo == null) {
            return InteractionResult.FAIL;
        }
        // Beside the anvil, on the side that was clicked, or on the user's side when the top or
        // bottom was clicked.
        Direction side = context.getClickedFace().getAxis().isHorizontal()
            ? context.getClickedFace()
            : context.getHorizontalDirection().getOpposite();
        BlockPos spawnPos = anvilPos.relative(side);
        Player player = context.getPlayer();
        // Face the anvil's user (south, the default, without one).
        float facing = player != null ? player.getYRot() + 180.0F : 0.0F;
        echo.moveTo(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D, facing, 0.0F);
        echo.setYHeadRot(facing);
        echo.yBodyRot = facing;
        echo.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(spawnPos),
            MobSpawnType.EVENT, null);
        serverLevel.addFreshEntity(echo);
        // One use per anvil: SPENT also puts its light out.
        serverLevel.setBlock(anvilPos, anvil.setValue(CursedAnvilBlock.SPENT, true), Block.UPDATE_ALL);
        // Creative players keep the ember.
        if (player != null && !player.getAbilities().instabuild) {
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.CONSUME;
    }
}
