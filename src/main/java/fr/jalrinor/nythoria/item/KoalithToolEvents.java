package fr.jalrinor.nythoria.item;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Pioche et hache koalith : casser un bloc casse aussi le bloc juste en dessous, s'il est du meme type, s'il
 * est mineable avec cet outil et si l'outil le mine correctement. Ne s'applique qu'a un joueur serveur tenant
 * l'outil en main principale, sans Shift enfonce.
 */
@EventBusSubscriber(modid = "nythoria")
public final class KoalithToolEvents {

    /**
     * Positions cassees par nos soins : protege de la recursion (le destroyBlock ci-dessous repasse par
     * BlockEvent.BreakEvent).
     */
    private static final Set<BlockPos> EXTRA_BREAKS = new HashSet<>();

    private KoalithToolEvents() {}

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only server players go further: the extra break needs player.gameMode, and client-side
        // events stop here.
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack tool = player.getMainHandItem();
        boolean pickaxe = tool.is(NythoriaItems.KOALITH_PICKAXE.get());
        boolean axe = tool.is(NythoriaItems.KOALITH_AXE.get());
        // Pas un outil koalith, ou Shift enfonce : cassage normal d'un seul bloc
        if ((!pickaxe && !axe) || player.isShiftKeyDown()) {
            return;
        }
        BlockPos above = event.getPos();
        // The nested BreakEvent fired by destroyBlock lands here and stops, so each player break
        // removes at most one extra block, never a whole column.
        if (EXTRA_BREAKS.contains(above)) {
            return; // bloc casse par nous-memes : pas de cascade
        }
        BlockState stateAbove = event.getState();
        BlockPos below = above.below();
        BlockState stateBelow = event.getLevel().getBlockState(below);
        // A negative destroy speed marks an unbreakable block, such as bedrock.
        if (!stateBelow.is(stateAbove.getBlock()) || stateBelow.isAir() || stateBelow.getDestroySpeed(event.getLevel(), below) < 0) {
            return; // seulement le meme bloc que celui qu'on vient de casser, et les indestructibles restent indestructibles
        }
        if (pickaxe && !stateBelow.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            return;
        }
        if (axe && !stateBelow.is(BlockTags.MINEABLE_WITH_AXE)) {
            return;
        }
        if (!tool.isCorrectToolForDrops(stateBelow)) {
            return;
        }
        // Destruction officielle : applique les regles d'interaction, fait tomber les drops et abime l'outil
        EXTRA_BREAKS.add(below);
        // The finally clause clears the position even if destroyBlock throws; a leftover entry
        // would block the cascade at that spot for good.
        try {
            player.gameMode.destroyBlock(below);
        } finally {
            EXTRA_BREAKS.remove(below);
        }
    }
}
