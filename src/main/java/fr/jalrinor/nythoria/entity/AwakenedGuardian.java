/*
 * Defines a tamed guardian mob with three modes: it follows its owner, sits in place, or mines
 * nearby exposed ores into a 27-slot bag, and it fights hostile mobs in any mode except staying.
 * The mode lives in synced entity data, and an owner's empty-hand click cycles it through setMode,
 * which also sets the sitting state. DepositGoal and MineOresGoal are inner goals that read the
 * guardian's mode, its current target and the bag-fill helpers; melee combat has a higher
 * priority, so it pre-empts both. Both goals send warnings through warnOwner, which shares one
 * cooldown that aiStep counts down. The mode and the bag contents are saved with the entity.
 */
package fr.jalrinor.nythoria.entity;

import fr.jalrinor.nythoria.block.ForgottenCofferBlockEntity;
import fr.jalrinor.nythoria.item.NythoriaItems;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.InventoryCarrier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

public class AwakenedGuardian extends TamableAnimal implements InventoryCarrier {
    /**
     * Mode values run 0 to 2 because mobInteract cycles them with (mode + 1) % 3, and each value
     * also forms the suffix of the mode's translation key.
     */
    public static final int MODE_FOLLOW = 0;
    public static final int MODE_STAY = 1;
    public static final int MODE_MINE = 2;

    /**
     * The mode is synced so the client holds the same value; it is defined with MODE_FOLLOW as the
     * default.
     */
    private static final EntityDataAccessor<Integer> DATA_MODE =
            SynchedEntityData.defineId(AwakenedGuardian.class, EntityDataSerializers.INT);

    /** Poche de 27 cases (3 rangées de 9). */
    private final SimpleContainer bag = new SimpleContainer(27);
    /**
     * Counts the ticks left before another warning may be sent; warnOwner sets it to 400. All
     * warning keys share this single counter, so one warning silences the others too.
     */
    private int fullWarnCooldown;

    public AwakenedGuardian(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        // The guardian never despawns: this call and removeWhenFarAway returning false both keep
        // it in the world.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 300.0)
                .add(Attributes.ATTACK_DAMAGE, 28.0)
                .add(Attributes.ARMOR, 20.0)
                .add(Attributes.ARMOR_TOUGHNESS, 10.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                // Franchit les marches d'un bloc
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_MODE, MODE_FOLLOW);
    }

    public int mode() {
        return this.entityData.get(DATA_MODE);
    }

    @Override
    public SimpleContainer getInventory() {
        return this.bag;
    }

    /**
     * The sitting flags are true only for MODE_STAY. Navigation and the target are cleared so that
     * a path or fight from the previous mode does not carry over.
     */
    private void setMode(int mode) {
        this.entityData.set(DATA_MODE, mode);
        this.setOrderedToSit(mode == MODE_STAY);
        this.setInSittingPose(mode == MODE_STAY);
        this.getNavigation().stop();
        this.setTarget(null);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        // Le combat passe avant le dépôt et la mine
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15, true));
        // Both guardian goals claim MOVE and LOOK, so only one of them runs at a time. Deposit, at
        // priority 3, can interrupt mining at 4 once its own conditions hold.
        this.goalSelector.addGoal(3, new DepositGoal(this));
        this.goalSelector.addGoal(4, new MineOresGoal(this));
        // This takes over whenever mining is inactive. It starts when the owner is more than 8
        // blocks away and stops within 3.
        this.goalSelector.addGoal(5, new FollowOwnerGoal(this, 1.1, 8.0F, 3.0F));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this).setAlertOthers());
        // Uses a random interval of 10, requires line of sight and not reachability. The predicate
        // skips creepers and stops automatic target picking while the guardian is in MODE_STAY.
        this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                target -> target instanceof Enemy && !(target instanceof Creeper) && this.mode() != MODE_STAY));
    }

    @Override
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        // Jamais contre un joueur, un autre gardien ou un animal apprivoisé
        if (target instanceof Player || target instanceof AwakenedGuardian) {
            return false;
        }
        if (target instanceof TamableAnimal tamed && tamed.isTame()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // Players are refused here as well, so even HurtByTargetGoal cannot choose one.
        return !(target instanceof Player) && super.canAttack(target);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // Non-owners get PASS, which leaves the click to default handling.
        if (!this.isOwnedBy(player)) {
            return InteractionResult.PASS;
        }
        // The client only reports success so the hand swings; the server does all the work below.
        if (this.level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // Les réparations passent avant le cycle de modes
        float heal = held.is(NythoriaItems.SKRAUMIUM_INGOT.get()) ? 100.0F
                : held.is(NythoriaItems.HEART_CRYSTAL.get()) ? 40.0F : 0.0F;
        // An ingot heals 100 and a crystal heals 40. For example, at 250/300 health an ingot
        // brings it to 300 and is still consumed.
        if (heal > 0.0F) {
            // At full health, PASS is returned so the item is kept.
            if (this.getHealth() >= this.getMaxHealth()) {
                return InteractionResult.PASS;
            }
            this.heal(heal);
            held.consume(1, player);
            ((ServerLevel) this.level()).sendParticles(ParticleTypes.HEART, this.getX(),
                    this.getY() + 2.0, this.getZ(), 5, 0.5, 0.4, 0.5, 0.0);
            this.playSound(SoundEvents.IRON_GOLEM_REPAIR, 1.0F, 0.8F);
            return InteractionResult.CONSUME;
        }
        // Main vide : cycle des modes
        if (held.isEmpty()) {
            // For example, mode 2 becomes (2 + 1) % 3 = 0. The chime pitch is then 0.6, 0.8 or 1.0
            // for modes 0, 1 and 2.
            int mode = (this.mode() + 1) % 3;
            this.setMode(mode);
            player.displayClientMessage(Component.translatable("message.nythoria.guardian_mode_" + mode)
                    .withStyle(ChatFormatting.AQUA), true);
            this.playSound(SoundEvents.AMETHYST_BLOCK_CHIME, 1.0F, 0.6F + mode * 0.2F);
            return InteractionResult.CONSUME;
        }
        // Holding any other item does nothing.
        return InteractionResult.PASS;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Insensible aux coups de son maître, des joueurs et des autres gardiens
        if (source.getEntity() != null && source.getEntity() == this.getOwner()) {
            return false;
        }
        // getEntity is the causing entity, so projectiles shot by players or guardians are ignored
        // as well.
        if (source.getEntity() instanceof Player || source.getEntity() instanceof AwakenedGuardian) {
            return false;
        }
        // Ni chute, ni suffocation, ni noyade, ni écrasement
        if (source.is(DamageTypes.FALL) || source.is(DamageTypes.IN_WALL)
                || source.is(DamageTypes.DROWN) || source.is(DamageTypes.CRAMMING)) {
            return false;
        }
        // All remaining damage, including damage from mobs and fire, goes through normal handling.
        return super.hurt(source, amount);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.fullWarnCooldown > 0) {
            this.fullWarnCooldown--;
        }
        // Régénération lente hors combat
        if (!this.level().isClientSide() && this.tickCount % 40 == 0
                && this.getTarget() == null && this.getHealth() < this.getMaxHealth()) {
            this.heal(2.0F);
        }
    }

    @Override
    public void die(DamageSource source) {
        // À sa mort, il rend le Premier Cœur Oublié et prévient son maître
        if (!this.level().isClientSide()) {
            // The heart is dropped before super.die. The bag contents drop separately in
            // dropCustomDeathLoot.
            this.spawnAtLocation(new ItemStack(NythoriaItems.FIRST_FORGOTTEN_HEART.get()));
            // The message reaches the owner only if the owner is a Player resolved in this level.
            if (this.getOwner() instanceof Player owner) {
                owner.displayClientMessage(Component.translatable("message.nythoria.guardian_died")
                        .withStyle(ChatFormatting.DARK_PURPLE), false);
            }
        }
        super.die(source);
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.IRON_GOLEM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.IRON_GOLEM_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return 0.8F;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // With isFood false, no item counts as food for the animal logic; together with canMate
        // returning false, the guardian cannot breed.
        return false;
    }

    @Override
    public boolean canMate(Animal other) {
        return false;
    }
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) {
        return null;
    }

    @Override
    public boolean removeWhenFarAway(double distSq) {
        return false;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The mode is stored as its integer value; the bag follows through the InventoryCarrier
        // helpers.
        tag.putInt("GuardianMode", this.mode());
        this.writeInventoryToTag(tag, this.registryAccess());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // The value goes straight to the data accessor, bypassing setMode, so navigation, target
        // and sitting flags are left as super restored them. A missing key reads as 0, which is
        // MODE_FOLLOW.
        this.entityData.set(DATA_MODE, tag.getInt("GuardianMode"));
        this.readInventoryFromTag(tag, this.registryAccess());
    }

    // ---------------------------------------------------------------------
    // La poche du gardien
    // ---------------------------------------------------------------------

    /** Y a-t-il de la place pour ce stack dans la poche ? */
    boolean bagHasRoom(ItemStack stack) {
        // canAddItem is true if the stack can merge into a matching slot or fit into an empty one.
        return this.bag.canAddItem(stack);
    }

    boolean bagEmpty() {
        return this.bag.isEmpty();
    }

    /** Nombre de cases occupées. */
    int bagUsedSlots() {
        // Counts occupied slots, not items: a slot holding 1 item counts the same as a full stack.
        int used = 0;
        for (int i = 0; i < this.bag.getContainerSize(); i++) {
            if (!this.bag.getItem(i).isEmpty()) {
                used++;
            }
        }
        return used;
    }

    boolean bagFull() {
        // True only when all 27 slots are occupied, even if some of those stacks could still take
        // more items.
        return bagUsedSlots() >= this.bag.getContainerSize();
    }

    /** Prévient le maître, au plus une fois toutes les 400 ticks. */
    void warnOwner(String key) {
        // Sends at most one message per 400 ticks. The cooldown is armed even when no Player owner
        // is found.
        if (this.fullWarnCooldown <= 0) {
            this.fullWarnCooldown = 400;
            if (this.getOwner() instanceof Player owner) {
                // Passing true shows the message on the action bar rather than in chat.
                owner.displayClientMessage(Component.translatable(key).withStyle(ChatFormatting.AQUA), true);
            }
        }
    }

    static boolean isOre(BlockState state) {
        if (state.isAir()) {
            return false;
        }
        // The common ores tag is checked first; the name check below is the fallback.
        if (state.is(Tags.Blocks.ORES)) {
            return true;
        }
        // Minerais des autres mods qui oublient le tag commun : le motif de nom suffit
        String path = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        // For example, a path ending in "_ore" matches through endsWith, while "core" does not,
        // because it lacks the underscore.
        return path.endsWith("_ore") || path.startsWith("ore_") || path.contains("_ore_");
    }

    /** Coffre le plus proche (moins de 32 blocs) parmi les chunks chargés
     *  dans un carré de 5×5 chunks autour du gardien. */
    ForgottenCofferBlockEntity nearestCoffer() {
        ForgottenCofferBlockEntity best = null;
        // The search starts at 32² = 1024, so any coffer at 32 blocks or farther is never chosen.
        double bestDist = 32.0 * 32.0;
        // Shifting right by 4 turns a block coordinate into a chunk coordinate, and it also holds
        // for negatives (-1 >> 4 = -1).
        int cx = this.blockPosition().getX() >> 4;
        int cz = this.blockPosition().getZ() >> 4;
        // Chunks cx-2 to cx+2 span 80 blocks, so even from a chunk edge they reach at least 32
        // blocks on each horizontal side, which covers the 32-block limit.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Only chunks already present are scanned; unloaded chunks are skipped rather than
                // loaded.
                if (!this.level().hasChunk(cx + dx, cz + dz)) {
                    continue;
                }
                for (BlockEntity be : this.level().getChunk(cx + dx, cz + dz).getBlockEntities().values()) {
                    if (be instanceof ForgottenCofferBlockEntity coffer) {
                        // Distance runs from the coffer's block center to the guardian's position.
                        double d = be.getBlockPos().distToCenterSqr(this.position());
                        if (d < bestDist) {
                            bestDist = d;
                            best = coffer;
                        }
                    }
                }
            }
        }
        return best;
    }

    /**
     * Vide la poche dans un coffre. Renvoie vrai si quoi que ce soit est entré ;
     * le surplus reste dans la poche.
     */
    boolean depositInto(ForgottenCofferBlockEntity coffer) {
        boolean any = false;
        for (int i = 0; i < this.bag.getContainerSize(); i++) {
            ItemStack stack = this.bag.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            int before = stack.getCount();
            // A copy is passed to insert, and the returned stack is taken as what stayed behind.
            // For example, a 64-item stack that the coffer takes 40 from leaves 24.
            ItemStack left = coffer.insert(stack.copy());
            // The deposit counts as successful if any slot's count changed.
            if (left.getCount() != before) {
                any = true;
            }
            // Le reliquat remplace le contenu de la case
            this.bag.setItem(i, left);
        }
        return any;
    }

    /** Le contenu de la poche tombe à sa mort. */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        for (int i = 0; i < this.bag.getContainerSize(); i++) {
            // Each slot is emptied as it drops, so its items are not kept in the bag as well.
            ItemStack stack = this.bag.removeItemNoUpdate(i);
            if (!stack.isEmpty()) {
                this.spawnAtLocation(stack);
            }
        }
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        boolean hit = super.doHurtTarget(target);
        if (hit) {
            // Projette la cible vers le haut
            target.setDeltaMovement(target.getDeltaMovement().add(0.0, 0.35, 0.0));
            this.playSound(SoundEvents.IRON_GOLEM_ATTACK, 1.0F, 0.8F);
        }
        return hit;
    }

    /** Vide sa poche dans le coffre le plus proche. */
    static class DepositGoal extends Goal {
        private final AwakenedGuardian g;
        private ForgottenCofferBlockEntity coffer;
        /**
         * Counts ticks in the current run; canContinueToUse ends the run at 300.
         */
        private int ticks;
        private int cooldown;

        DepositGoal(AwakenedGuardian guardian) {
            this.g = guardian;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // The decrement happens after the check, so the real test runs only once every 41
            // calls.
            if (this.cooldown-- > 0) {
                return false;
            }
            this.cooldown = 40;
            // No deposit while staying, while fighting, or with an empty bag.
            if (this.g.mode() == MODE_STAY || this.g.getTarget() != null || this.g.bagEmpty()) {
                return false;
            }
            // Dépôt à partir de 18 cases occupées ; en mode mine, aussi
            // 40 ticks toutes les 200
            boolean loaded = this.g.bagUsedSlots() >= 18
                    || (this.g.mode() == MODE_MINE && this.g.tickCount % 200 < 40);
            if (!loaded) {
                return false;
            }
            this.coffer = this.g.nearestCoffer();
            if (this.coffer == null) {
                // With no coffer in range, the owner is warned only once the bag is completely
                // full.
                if (this.g.bagFull()) {
                    this.g.warnOwner("message.nythoria.guardian_no_coffer");
                }
                return false;
            }
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            // The run also ends once tick clears coffer after a deposit attempt, so each run makes
            // at most one attempt.
            return this.coffer != null && !this.coffer.isRemoved()
                    && !this.g.bagEmpty()
                    && this.ticks < 300
                    && this.g.getTarget() == null;
        }

        @Override
        public void start() {
            this.ticks = 0;
        }

        @Override
        public void stop() {
            // Clearing coffer here keeps stale state from reaching the next canUse.
            this.coffer = null;
            this.g.getNavigation().stop();
        }

        @Override
        public void tick() {
            this.ticks++;
            BlockPos pos = this.coffer.getBlockPos();
            this.g.getLookControl().setLookAt(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
            // The coffer center is measured from a point 1 block above the feet. The guardian
            // walks while it is farther than 3.5 blocks, which is 12.25 squared.
            if (pos.distToCenterSqr(this.g.getX(), this.g.getY() + 1.0, this.g.getZ()) > 3.5 * 3.5) {
                // Re-paths on ticks 1, 11, 21 and so on, so the first tick of a run already sets a
                // path.
                if (this.ticks % 10 == 1) {
                    this.g.getNavigation().moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 1.0);
                }
                return;
            }
            this.g.getNavigation().stop();
            if (this.g.depositInto(this.coffer)) {
                this.g.level().playSound(null, pos, SoundEvents.BARREL_CLOSE, SoundSource.NEUTRAL, 1.0F, 0.7F);
                this.g.swing(InteractionHand.MAIN_HAND);
            } else {
                // The warning fires only when not a single item entered the coffer.
                this.g.warnOwner("message.nythoria.guardian_coffer_full");
            }
            // Clearing coffer makes canContinueToUse fail, which ends the goal after this attempt.
            this.coffer = null;
        }
    }

    /** Mineur autonome : repère le minerai exposé le plus proche, s'en approche et le
     *  brise, tant que la poche a de la place. */
    static class MineOresGoal extends Goal {
        /**
         * Scans 8 blocks horizontally and from 4 below to 5 above, a box of 17 × 10 × 17 = 2890
         * positions.
         */
        private static final int RADIUS = 8;
        /**
         * Reach is measured from an approximate eye point at 1.6 above the feet.
         */
        private static final double REACH = 4.5;

        private final AwakenedGuardian g;
        /** Minerais injoignables, ignorés 30 s (600 ticks). */
        private final Map<BlockPos, Integer> failed = new HashMap<>();
        private BlockPos target;
        /**
         * May be null when no standing spot is found, in which case tick paths to the ore itself.
         */
        private BlockPos stand;
        private int work;
        /**
         * Counts every out-of-reach tick in the run, not only consecutive ones; reaching 100 ends
         * the run and marks the ore as failed.
         */
        private int stuck;
        private int scanCooldown;

        MineOresGoal(AwakenedGuardian g) {
            this.g = g;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        private boolean active() {
            LivingEntity owner = this.g.getOwner();
            // Mining also needs a living owner in the same level within 32 blocks, otherwise
            // FollowOwnerGoal is free to run.
            return this.g.mode() == MODE_MINE
                    && this.g.getTarget() == null
                    && owner != null && owner.isAlive() && owner.level() == this.g.level()
                    && this.g.distanceToSqr(owner) < 32.0 * 32.0;
        }

        @Override
        public boolean canUse() {
            if (!this.active()) {
                return false;
            }
            // The decrement happens after the check, so a scan happens at most once every 11
            // calls.
            if (this.scanCooldown-- > 0) {
                return false;
            }
            this.scanCooldown = 10;
            if (this.g.bagFull()) {
                this.g.warnOwner("message.nythoria.guardian_bag_full");
                return false;
            }
            int now = this.g.tickCount;
            // For example, an entry recorded at tick 1000 is removed at tick 1601, since 601 >
            // 600.
            this.failed.values().removeIf(tick -> now - tick > 600);
            this.target = this.findOre();
            if (this.target == null) {
                return false;
            }
            this.stand = this.standSpot(this.target);
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            // The isOre check ends the run if the block has already been broken or replaced.
            return this.active() && this.target != null
                    && isOre(this.g.level().getBlockState(this.target))
                    && this.stuck < 100
                    && !this.g.bagFull();
        }

        @Override
        public void start() {
            this.work = 0;
            this.stuck = 0;
        }

        @Override
        public void stop() {
            // Only ores abandoned for being out of reach are remembered; ores that were mined or
            // lost their ore state are not.
            if (this.target != null && this.stuck >= 100) {
                this.failed.put(this.target, this.g.tickCount);
            }
            this.target = null;
            this.stand = null;
            this.g.getNavigation().stop();
        }

        private double reachSqr() {
            double x = this.g.getX(), y = this.g.getY() + 1.6, z = this.g.getZ();
            return this.target.distToCenterSqr(x, y, z);
        }

        @Override
        public void tick() {
            if (this.target == null) {
                return;
            }
            this.g.getLookControl().setLookAt(this.target.getX() + 0.5, this.target.getY() + 0.5, this.target.getZ() + 0.5);
            // Only time out of reach adds to stuck; once in reach, the work counter advances
            // instead.
            if (this.reachSqr() > REACH * REACH) {
                this.stuck++;
                // Re-paths on the guardian's own tickCount, so the first path may come up to 10
                // ticks late.
                if (this.g.tickCount % 10 == 0) {
                    BlockPos dest = this.stand != null ? this.stand : this.target;
                    this.g.getNavigation().moveTo(dest.getX() + 0.5, dest.getY(), dest.getZ() + 0.5, 1.0);
                }
                return;
            }
            this.g.getNavigation().stop();
            this.work++;
            // The arm swings at work ticks 8 and 16, and the block breaks at 20, about one second
            // of work.
            if (this.work % 8 == 0) {
                this.g.swing(InteractionHand.MAIN_HAND);
            }
            if (this.work >= 20) {
                this.mine(this.target);
                this.target = null;
                // Resetting scanCooldown lets the next canUse scan right away for another ore.
                this.scanCooldown = 0;
            }
        }

        private void mine(BlockPos pos) {
            if (!(this.g.level() instanceof ServerLevel server)) {
                return;
            }
            BlockState state = server.getBlockState(pos);
            if (!isOre(state)) {
                return;
            }
            // Drops are computed before the block is destroyed, with a netherite pickaxe as the
            // tool, so ores that need a pickaxe of any tier still yield items.
            List<ItemStack> drops = Block.getDrops(state, server, pos, server.getBlockEntity(pos), this.g,
                    new ItemStack(Items.NETHERITE_PICKAXE));
            // Passing false keeps destroyBlock from dropping items itself, so the drops computed
            // above are not doubled.
            server.destroyBlock(pos, false, this.g);
            for (ItemStack drop : drops) {
                // addItem returns what did not fit, and that remainder is popped into the world at
                // the ore.
                ItemStack rest = this.g.bag.addItem(drop);
                if (!rest.isEmpty()) {
                    Block.popResource(server, pos, rest);
                }
            }
            server.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.NEUTRAL, 0.8F, 0.7F);
            server.sendParticles(ParticleTypes.END_ROD,
                    pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 6, 0.3, 0.3, 0.3, 0.03);
        }

        /** Le minerai exposé (une face touchant l'air) le plus proche. */
        private BlockPos findOre() {
            Level level = this.g.level();
            BlockPos origin = this.g.blockPosition();
            BlockPos bestPos = null;
            double bestDist = Double.MAX_VALUE;
            for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-RADIUS, -4, -RADIUS),
                    origin.offset(RADIUS, 5, RADIUS))) {
                if (this.failed.containsKey(pos)) {
                    continue;
                }
                BlockState state = level.getBlockState(pos);
                // A negative destroy speed marks an unbreakable block, so such blocks are skipped
                // along with buried ores.
                if (!isOre(state) || state.getDestroySpeed(level, pos) < 0.0F || !exposed(level, pos)) {
                    continue;
                }
                double d = pos.distSqr(origin);
                if (d < bestDist) {
                    bestDist = d;
                    // betweenClosed reuses one mutable position, so the winner must be copied to
                    // keep its value.
                    bestPos = pos.immutable();
                }
            }
            return bestPos;
        }

        /** Deux cases d'air superposées avec le sol plein en dessous. */
        private BlockPos standSpot(BlockPos ore) {
            Level level = this.g.level();
            BlockPos best = null;
            double bestDist = Double.MAX_VALUE;
            // Searches a 5 × 5 × 5 box from 3 blocks below the ore to 1 above it, keeping the spot
            // nearest to the guardian.
            for (BlockPos pos : BlockPos.betweenClosed(ore.offset(-2, -3, -2), ore.offset(2, 1, 2))) {
                if (level.getBlockState(pos).isAir()
                        && level.getBlockState(pos.above()).isAir()
                        && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) {
                    double d = pos.distSqr(this.g.blockPosition());
                    if (d < bestDist) {
                        bestDist = d;
                        best = pos.immutable();
                    }
                }
            }
            return best;
        }

        private static boolean exposed(Level level, BlockPos pos) {
            for (Direction dir : Direction.values()) {
                // Only air counts as an open face, so an ore touching only fluid or other blocks
                // is not exposed.
                if (level.getBlockState(pos.relative(dir)).isAir()) {
                    return true;
                }
            }
            return false;
        }
    }

}
