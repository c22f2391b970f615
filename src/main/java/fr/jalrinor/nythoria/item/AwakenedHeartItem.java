package fr.jalrinor.nythoria.item;

import fr.jalrinor.nythoria.entity.AwakenedGuardian;
import fr.jalrinor.nythoria.entity.ForgottenGolem;
import fr.jalrinor.nythoria.entity.NythoriaEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The Awakened Heart — used on a Forgotten Golem, it wakes it: the golem is replaced, in its
 * place and facing, by an Awakened Guardian tamed to the player. This is the only way an
 * Awakened Guardian comes into the world.
 */
public class AwakenedHeartItem extends Item {

    public AwakenedHeartItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player,
            LivingEntity target, InteractionHand hand) {
        if (!(target instanceof ForgottenGolem golem) || !golem.isAlive()) {
            return InteractionResult.PASS;
        }
        // On the client, success is reported without doing anything; the swap happens on the
        // server.
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        AwakenedGuardian guardian = NythoriaEntities.AWAKENED_GUARDIAN.get().create(serverLevel);
        if (guardian == null) {
            return InteractionResult.FAIL;
        }
        guardian.moveTo(golem.getX(), golem.getY(), golem.getZ(), golem.getYRot(), golem.getXRot());
        guardian.setYHeadRot(golem.getYHeadRot());
        guardian.yBodyRot = golem.yBodyRot;
        guardian.tame(player);
        // The golem leaves without dying, so it drops nothing.
        golem.discard();
        serverLevel.addFreshEntity(guardian);
        // Creative players keep the heart.
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        return InteractionResult.CONSUME;
    }
}
