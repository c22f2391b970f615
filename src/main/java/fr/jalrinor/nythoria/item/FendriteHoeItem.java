package fr.jalrinor.nythoria.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Hoe of the Fendrite and Skraumium tiers: used on the ground it tills the 3x3 around the clicked
 * block, each block as a plain hoe tills one (same checks, 1 damage per block tilled). Sneaking
 * tills the clicked block only.
 */
public class FendriteHoeItem extends HoeItem {

    public FendriteHoeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // Precision mode, or no player whose hand the hoe can be used from again: one block.
        if (player == null || player.isShiftKeyDown()) {
            return super.useOn(context);
        }
        boolean tilled = super.useOn(context).consumesAction();
        BlockPos origin = context.getClickedPos();
        ItemStack tool = context.getItemInHand();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) {
                    continue; // center already done
                }
                // Stop once the hoe breaks or leaves the hand.
                if (tool.isEmpty() || player.getItemInHand(context.getHand()) != tool) {
                    break;
                }
                BlockPos pos = origin.offset(dx, 0, dz);
                // Same face as the click, so the hoe's checks (not from below, air above) apply
                // to each block as to the clicked one.
                InteractionResult one = super.useOn(new UseOnContext(player, context.getHand(),
                    new BlockHitResult(Vec3.atCenterOf(pos), context.getClickedFace(), pos, false)));
                tilled |= one.consumesAction();
            }
        }
        return tilled ? InteractionResult.sidedSuccess(context.getLevel().isClientSide()) : InteractionResult.PASS;
    }
}
