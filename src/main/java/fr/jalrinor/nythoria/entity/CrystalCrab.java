/*
 * Defines a breedable crab mob. Its crystal stage runs from 0 to 3 and is kept in synced entity
 * data. The stage rises through feeding, through eating nearby cristelle blocks and through rare
 * random growth, and harvesting with a pickaxe resets it in exchange for amethyst shards. A second
 * synced counter keeps the crab curled for a number of ticks after it is hurt while fighting;
 * curling cuts incoming damage, and a top-priority goal holds the crab still. Static spawn checks
 * require the forgotten biome, a solid floor and a 3x3, two-high space of air or listed plants,
 * while a claw-swing timer set on each melee hit is mirrored to clients by an entity event.
 */
package fr.jalrinor.nythoria.entity;

import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.block.NythoriaEcoBlocks;
import fr.jalrinor.nythoria.item.NythoriaItems;
import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class CrystalCrab extends Animal implements ClawAttacker {

    /**
     * Crystal stage, synced to clients; every write goes through setCrystalStage, which clamps it
     * to 0..3.
     */
    private static final EntityDataAccessor<Integer> STAGE =
            SynchedEntityData.defineId(CrystalCrab.class, EntityDataSerializers.INT);
    /**
     * Ticks left curled; hurt sets it to 40 and aiStep counts it down on the server, so any value
     * above zero means curled.
     */
    private static final EntityDataAccessor<Integer> CURL =
            SynchedEntityData.defineId(CrystalCrab.class, EntityDataSerializers.INT);

    /**
     * Feedings since the last growth step, 0 or 1 between calls to feed; it is saved, and while
     * nonzero it keeps the crab from despawning.
     */
    private int fed;

    public CrystalCrab(EntityType<? extends CrystalCrab> type, Level level) {
        super(type, level);
    }

    /**
     * Attributes for the entity type: 30 health, 8 armor, 5 attack damage and knockback resistance
     * 0.35.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.ARMOR, 8.0)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.FOLLOW_RANGE, 16.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.35);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new CrystalCrab.CurlGoal());
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.3, false));
        goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        // The crab follows a player holding cristelle, the same item isFood accepts for breeding.
        goalSelector.addGoal(4, new TemptGoal(this, 1.15,
                Ingredient.of(NythoriaEcoBlocks.CRISTELLE.get()), false));
        goalSelector.addGoal(5, new FollowParentGoal(this, 1.1));
        goalSelector.addGoal(6, new CrystalCrab.EatCristelleGoal());
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        // A hurt crab alerts the other crystal crabs around it (setAlertOthers takes the classes to leave out).
        targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(STAGE, 0);
        builder.define(CURL, 0);
    }

    public int getCrystalStage() {
        return entityData.get(STAGE);
    }

    public void setCrystalStage(int stage) {
        // Clamps the value, so 5 stores 3 and -1 stores 0.
        entityData.set(STAGE, Math.max(0, Math.min(3, stage)));
    }

    public boolean isCurled() {
        return entityData.get(CURL) > 0;
    }

    public boolean isYellow() {
        return false;
    }

    /** Every second feeding grows the crystals by one stage. */
    private void feed() {
        fed++;
        // On the second call fed resets to 0 whether or not growth happens, so at stage 3 the
        // feedings are counted and then discarded; for example, at stage 1 a second feeding makes
        // it stage 2.
        if (fed >= 2) {
            fed = 0;
            if (getCrystalStage() < 3) {
                setCrystalStage(getCrystalStage() + 1);
                playSound(SoundEvents.AMETHYST_CLUSTER_PLACE, 1.0F, 1.2F);
            }
        }
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(NythoriaEcoBlocks.CRISTELLE.get().asItem());
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // Harvest applies only to an adult at full stage when any pickaxe is held; otherwise the
        // click falls through to feeding and breeding.
        if (held.getItem() instanceof PickaxeItem && getCrystalStage() == 3
                && !isBaby()) {
            if (!level().isClientSide) {
                setCrystalStage(0);
                // 2 + nextInt(3) yields 2, 3 or 4 shards, each spawned as a separate item.
                int count = 2 + random.nextInt(3);
                for (int i = 0; i < count; i++) {
                    spawnAtLocation(Items.AMETHYST_SHARD, 1);
                }
                level().playSound(null, blockPosition(),
                        SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.NEUTRAL, 1.0F, 1.0F);
                // Wear goes to the slot of the hand used, so an off-hand pickaxe takes the damage
                // rather than the main-hand item.
                held.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND
                        ? EquipmentSlot.MAINHAND
                        : EquipmentSlot.OFFHAND);
            }
            // Success is returned on both sides so the client also treats the click as handled;
            // only the server changes state.
            return InteractionResult.sidedSuccess(level().isClientSide);
        }
        // The feeding count is updated before super.mobInteract handles breeding and consumes the
        // item, and only when it will eat it: a baby, or an adult free to fall in love.
        if (isFood(held) && !level().isClientSide && (isBaby() || getAge() == 0 && canFallInLove())) {
            feed();
            setPersistenceRequired();
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // create can return null, hence the check; crabs born from breeding never despawn.
        CrystalCrab baby = NythoriaEntities.CRYSTAL_CRAB.get().create(level);
        if (baby != null) {
            baby.setPersistenceRequired();
        }
        return baby;
    }

    @Override
    public boolean removeWhenFarAway(double distanceSq) {
        // Only plain wild adults despawn: not persistent, not in love, age 0 and with no feeding
        // pending; for example, a crab that ate one cristelle block (fed 1) stays.
        return !isPersistenceRequired() && !isInLove() && getAge() == 0 && fed == 0;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // The curl countdown and random growth run only on the server, and synced data carries the
        // results to clients.
        if (!level().isClientSide) {
            int curl = entityData.get(CURL);
            if (curl > 0) {
                entityData.set(CURL, curl - 1);
            }
            // A 1-in-9000 roll per call, so a crab below stage 3 gains a stage about every 9000
            // ticks on average.
            if (getCrystalStage() < 3 && random.nextInt(9000) == 0) {
                setCrystalStage(getCrystalStage() + 1);
            }
        }
        // Air is refilled on every call while the crab is in water, so it never drowns.
        if (isInWaterOrBubble()) {
            setAirSupply(getMaxAirSupply());
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The cut applies only to hits that land while the crab is already curled, and never to
        // damage tagged to bypass invulnerability; for example, 10 damage becomes 1.5.
        if (isCurled() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            amount *= 0.15F;
            playSound(SoundEvents.AMETHYST_BLOCK_HIT, 1.0F, 1.4F);
        }
        boolean hurt = super.hurt(source, amount);
        // After a hit that landed while the crab has a target, a 1-in-4 roll curls it for 40
        // ticks; the triggering hit itself is not reduced, and an existing curl is not extended.
        if (hurt && !level().isClientSide && !isCurled() && getTarget() != null
                && random.nextInt(4) == 0) {
            entityData.set(CURL, 40);
            playSound(SoundEvents.ARMOR_EQUIP_NETHERITE.value(), 1.0F, 0.8F);
        }
        return hurt;
    }

    /**
     * Runs while the crab is curled and, holding MOVE, LOOK and JUMP at priority 1, blocks lower
     * goals that need those flags, such as the melee attack; canContinueToUse falls back to
     * canUse, so the goal ends when the curl counter reaches 0.
     */
    private class CurlGoal extends Goal {

        CurlGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            return isCurled();
        }

        @Override
        public void tick() {
            // Stopping the path on every tick keeps the crab from moving while curled.
            getNavigation().stop();
        }
    }

    /**
     * Walks to a nearby cristelle block and eats it, feeding the crab; adults at stage 3 skip it,
     * while babies keep eating.
     */
    private class EatCristelleGoal extends Goal {

        private BlockPos target;
        /**
         * Counts down once per canUse call; after each scan it is set to 200 to 399, even when
         * nothing is found, so the large block scan runs rarely.
         */
        private int cooldown;

        EatCristelleGoal() {
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // A new goal starts at 0, so --cooldown gives -1 and the first scan happens at once.
            if (--cooldown > 0 || (getCrystalStage() >= 3 && !isBaby())) {
                return false;
            }
            cooldown = 200 + random.nextInt(200);
            BlockPos center = blockPosition();
            // Scans a 17 by 5 by 17 box (1445 positions) and takes the first cristelle in
            // iteration order, not the nearest; immutable() is needed because betweenClosed reuses
            // one mutable position.
            for (BlockPos pos : BlockPos.betweenClosed(center.offset(-8, -2, -8), center.offset(8, 2, 8))) {
                if (level().getBlockState(pos).is(NythoriaEcoBlocks.CRISTELLE.get())) {
                    target = pos.immutable();
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean canContinueToUse() {
            // The goal continues while the block remains and the path is unfinished, or while the
            // crab is within about 1.58 blocks of the block centre (distance squared under 2.5),
            // so tick can eat the block once the crab stops close by.
            return (target != null && level().getBlockState(target).is(NythoriaEcoBlocks.CRISTELLE.get())
                    && !getNavigation().isDone())
                    || (target != null && distanceToSqr(target.getCenter()) < 2.5);
        }

        @Override
        public void start() {
            getNavigation().moveTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5, 0.9);
        }

        @Override
        public void tick() {
            // Clearing target ends the goal through canContinueToUse; if the block is already
            // gone, target is cleared without feeding.
            if (target != null && distanceToSqr(target.getCenter()) < 2.5) {
                Level lvl = level();
                if (lvl.getBlockState(target).is(NythoriaEcoBlocks.CRISTELLE.get())) {
                    // Passing false breaks the block without dropping items.
                    lvl.destroyBlock(target, false);
                    feed();
                    if (isBaby()) {
                        ageUp(60);
                    }
                }
                target = null;
            }
        }
    }

    // ---- Spawn rules ------------------------------------------------------

    private static boolean validFloor(BlockState state) {
        // A floor must be a non-air, fluid-free block with a full collision cube; the shape is
        // tested against an empty getter at the origin, so the surrounding world plays no part.
        return !state.isAir() && state.getFluidState().isEmpty()
                && state.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
    }

    public static boolean isCrabSpawnSpace(BlockState state) {
        // Air, or one of the listed plants and vines, counts as room for the crab; any other
        // block, water included, does not.
        return state.isAir()
                || state.is(NythoriaBlocks.FORGOTTEN_GROWTH.get())
                || state.is(NythoriaBlocks.FORGOTTEN_GROWTH_GOLD.get())
                || state.is(NythoriaBlocks.FORGOTTEN_GROWTH_PALE.get())
                || state.is(NythoriaBlocks.FORGOTTEN_GROWTH_BLUE.get())
                || state.is(NythoriaBlocks.FORGOTTEN_LICHEN.get())
                || state.is(NythoriaBlocks.LUMINOUS_MUSHROOM_PURPLE.get())
                || state.is(NythoriaBlocks.LUMINOUS_MUSHROOM_GOLD.get())
                || state.is(NythoriaBlocks.CRYSTAL_GRASS_GOLD.get())
                || state.is(NythoriaBlocks.FORGOTTEN_BULB_PURPLE.get())
                || state.is(NythoriaBlocks.FORGOTTEN_BULB_GOLD.get())
                || state.is(NythoriaBlocks.GROUND_GROWTH_PURPLE.get())
                || state.is(NythoriaBlocks.GROUND_GROWTH_GOLD.get())
                || state.is(NythoriaBlocks.FORGOTTEN_ROOT_PURPLE.get())
                || state.is(NythoriaBlocks.FORGOTTEN_ROOT_GOLD.get())
                || state.is(NythoriaBlocks.FORGOTTEN_VINES.get())
                || state.is(NythoriaBlocks.FORGOTTEN_VINES_BLUE.get())
                || state.is(NythoriaBlocks.FORGOTTEN_VINES_GOLD.get())
                || state.is(NythoriaBlocks.FORGOTTEN_WALL_VINE.get())
                || state.is(NythoriaBlocks.FORGOTTEN_WALL_VINE_GOLD.get());
    }

    /** The 3x3 area around pos, two blocks high, must all be crab spawn space. */
    public static boolean hasCrabClearance(LevelAccessor level, BlockPos pos) {
        // Checks 18 positions, the 3x3 area around pos at feet and head height, and returns false
        // at the first blocked one.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = 0; dy <= 1; dy++) {
                    if (!isCrabSpawnSpace(level.getBlockState(pos.offset(dx, dy, dz)))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static boolean canSpawn(EntityType<CrystalCrab> type, LevelAccessor level, MobSpawnType spawnType,
                                   BlockPos pos, RandomSource random) {
        // All five checks are computed, then combined: the forgotten biome, a valid floor below,
        // and open space at feet, head and the surrounding 3x3.
        boolean biome = level.getBiome(pos).is(NythoriaBiomes.FORGOTTEN);
        boolean floor = validFloor(level.getBlockState(pos.below()));
        boolean feet = isCrabSpawnSpace(level.getBlockState(pos));
        boolean head = isCrabSpawnSpace(level.getBlockState(pos.above()));
        boolean clearance = hasCrabClearance(level, pos);
        return biome && floor && feet && head && clearance;
    }

    @Override
    public boolean checkSpawnRules(LevelAccessor level, MobSpawnType spawnType) {
        // The per-mob check repeats the biome, floor and clearance tests at the crab's own block
        // position.
        return level.getBiome(blockPosition()).is(NythoriaBiomes.FORGOTTEN)
                && validFloor(level.getBlockState(blockPosition().below()))
                && hasCrabClearance(level, blockPosition());
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType spawnType, SpawnGroupData spawnData) {
        // nextInt(4) gives a uniform starting stage from 0 to 3.
        setCrystalStage(random.nextInt(4));
        return super.finalizeSpawn(level, difficulty, spawnType, spawnData);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // A baby drops only what super provides; an adult adds one shard per stage plus 1 or 2 raw
        // crab meat, so a stage 2 adult drops 2 shards.
        if (isBaby()) {
            return;
        }
        for (int i = 0; i < getCrystalStage(); i++) {
            spawnAtLocation(Items.AMETHYST_SHARD);
        }
        int meat = 1 + random.nextInt(2);
        for (int i = 0; i < meat; i++) {
            spawnAtLocation(NythoriaItems.RAW_CRAB_MEAT.get());
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Crystals", getCrystalStage());
        tag.putInt("Fed", fed);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Loading goes through the clamping setter; a tag without these keys loads as stage 0 and
        // fed 0.
        setCrystalStage(tag.getInt("Crystals"));
        fed = tag.getInt("Fed");
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.AMETHYST_BLOCK_HIT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.AMETHYST_BLOCK_BREAK;
    }

    // Shared claw-swing animation (see ClawAttacker).
    private int clawTicks;

    @Override
    public float getClawAttack(float partial) {
        // Returns swing progress falling from 1 to 0 over 10 ticks, interpolated by the partial
        // tick; for example, clawTicks 10 with partial 0.5 gives 0.95.
        return clawTicks <= 0 ? 0 : (clawTicks - partial) / 10.0F;
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        // The server starts the swing and broadcasts event 4, so clients set their own clawTicks
        // in handleEntityEvent.
        clawTicks = 10;
        level().broadcastEntityEvent(this, (byte) 4);
        return super.doHurtTarget(target);
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Event 4 is handled here as the claw swing and is not passed on; every other id goes to
        // the parent.
        if (id == 4) {
            clawTicks = 10;
        } else {
            super.handleEntityEvent(id);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // Counts down on both sides each tick, which drives the value getClawAttack returns.
        if (clawTicks > 0) {
            clawTicks--;
        }
    }
}
