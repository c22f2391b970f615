package fr.jalrinor.nythoria.portal;

import fr.jalrinor.nythoria.NythoriaSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Allumeur oublié : le briquet du portail de la Nythoria, utilisé comme un briquet
 * à silex. Il allume un cadre de pierre seuil, sinon pose du feu jaune.
 */
public class ForgottenLighterItem extends Item {

    public ForgottenLighterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // La case devant la face cliquée, comme pour le feu d'un briquet.
        BlockPos target = context.getClickedPos().relative(context.getClickedFace());
        if (!NythoriaPortals.tryLight(level, target)) {
            // Aucun cadre : feu jaune, seulement là où il peut tenir.
            BlockState fire = NythoriaPortals.YELLOW_FIRE.get().defaultBlockState();
            if (!level.getBlockState(target).isAir() || !fire.canSurvive(level, target)) {
                // Rien d'allumé ni de posé : ni son ni usure, comme un briquet à silex.
                return InteractionResult.FAIL;
            }
            level.setBlock(target, fire, Block.UPDATE_ALL);
        }
        Player player = context.getPlayer();
        level.playSound(player, target, NythoriaSounds.PORTAL_IGNITE.get(), SoundSource.BLOCKS,
                1.0F, level.getRandom().nextFloat() * 0.4F + 0.8F);
        // Une usure par allumage (rien en créatif).
        if (player != null) {
            context.getItemInHand().hurtAndBreak(1, player,
                    context.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
