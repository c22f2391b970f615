package fr.jalrinor.nythoria.item;

import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.entity.NythoriaEntities;
import fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Forgotten Seal — used on the Forge Altar, it summons a full-size Vaelthoryn
 * on the floor a few blocks beyond the altar (floor found by
 * {@link VaelthorynEntity#findFloorPublic}), facing the player. It does nothing
 * while a full-size Vaelthoryn is already alive nearby. Players near the boss are
 * told and granted {@link #ARENA_ADVANCEMENT}.
 */
public class ForgottenSealItem extends Item {

    /**
     * Advancement granted (criterion "summoned") to the players near the
     * summoned boss.
     */
    public static final ResourceLocation ARENA_ADVANCEMENT =
            ResourceLocation.fromNamespaceAndPath("nythoria", "final_arena");

    public ForgottenSealItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // On the client, success is reported without doing anything; every check and the spawn
        // happen on the server.
        if (!(context.getLevel() instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        Player player = context.getPlayer();
        // Without a player there is no direction to aim from and no one to message.
        if (player == null) {
            return InteractionResult.PASS;
        }
        // Only works on the Forge Altar.
        if (!serverLevel.getBlockState(context.getClickedPos())
                .is(NythoriaBlocks.FORGE_ALTAR.get())) {
            player.displayClientMessage(
                Component.translatable("message.nythoria.seal_need_altar")
                    .withStyle(ChatFormatting.GRAY), true);
            return InteractionResult.FAIL;
        }
        // Refuse while a full-size (non-mini) Vaelthoryn is alive within 128 blocks.
        List<VaelthorynEntity> presents = serverLevel.getEntitiesOfClass(
            VaelthorynEntity.class,
            new AABB(player.blockPosition()).inflate(128.0D),
            vael -> vael.isAlive() && !vael.isMini());
        if (!presents.isEmpty()) {
            player.displayClientMessage(
                Component.translatable("message.nythoria.seal_already")
                    .withStyle(ChatFormatting.GRAY), true);
            return InteractionResult.FAIL;
        }
        // Spawns on the floor 9 blocks past the altar, in the direction the player
        // looks at it from; falls back to the block above the altar.
        BlockPos altarPos = context.getClickedPos();
        // Horizontal vector from player to altar center. Y is zeroed so that the spawn point stays
        // level with the altar.
        Vec3 outward = Vec3.atCenterOf(altarPos).subtract(player.position())
            .multiply(1, 0, 1);
        // A squared length below 1e-4 means less than 0.01 blocks apart, too short to normalize.
        if (outward.lengthSqr() < 1.0e-4D) {
            outward = new Vec3(1, 0, 0); // altar at one's feet: arbitrary side
        }
        outward = outward.normalize();
        // Target point is 9 blocks beyond the altar center along that vector, at the altar's
        // height.
        BlockPos floor = VaelthorynEntity.findFloorPublic(serverLevel, BlockPos.containing(
            altarPos.getX() + 0.5D + outward.x * 9.0D,
            altarPos.getY(),
            altarPos.getZ() + 0.5D + outward.z * 9.0D),
            6);
        // With no floor found, the boss appears on top of the altar.
        BlockPos spawnPos = floor != null ? floor : altarPos.above();
        VaelthorynEntity boss = NythoriaEntities.VAELTHORYN.get().create(serverLevel);
        if (boss == null) {
            return InteractionResult.FAIL;
        }
        // Face the player.
        float facing = player.getYRot() + 180.0F;
        boss.moveTo(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D,
            facing, 0.0F);
        boss.setYHeadRot(facing);
        boss.yBodyRot = facing;
        // finalizeSpawn runs before the entity is added to the level.
        boss.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(spawnPos),
            MobSpawnType.EVENT, null);
        serverLevel.addFreshEntity(boss);
        serverLevel.playSound(null, spawnPos, SoundEvents.WITHER_SPAWN,
            SoundSource.HOSTILE, 1.0F, 0.5F);

        // Notify every player within 64 blocks of the boss and grant the advancement.
        List<ServerPlayer> guests = serverLevel.getEntitiesOfClass(ServerPlayer.class,
            new AABB(spawnPos).inflate(64.0D));
        // If the advancement is not loaded, guests still get the message but no award.
        AdvancementHolder arena = serverLevel.getServer()
            .getAdvancements().get(ARENA_ADVANCEMENT);
        for (ServerPlayer guest : guests) {
            guest.displayClientMessage(
                Component.translatable("message.nythoria.seal_used")
                    .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC), false);
            if (arena != null) {
                guest.getAdvancements().award(arena, "summoned");
            }
        }
        // Creative players keep the seal.
        if (!player.getAbilities().instabuild) {
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
            List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.nythoria.forgotten_seal")
            .withStyle(ChatFormatting.GRAY));
    }
}
