/*
 * Defines a trading mob that levels its offers through five tiers, restocks them near a runic
 * forge, sleeps in beds at night and breeds when fed and beds are free. Trades call rewardTradeXp,
 * which only raises levelUpPending; customServerAiStep applies the level-up later, once no player
 * is trading, by appending offers from SmithTrades for the new level. Food (bread or cooked crab
 * meat) enters the inventory through item pickup, and foodPoints and eatFood measure and spend it
 * for DwarfBreedGoal. The nested goals share the smith's state through its accessors, while bed
 * and forge searches scan block boxes around the current position.
 */
package fr.jalrinor.nythoria.dwarf;

import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.entity.NythoriaEntities;
import fr.jalrinor.nythoria.item.NythoriaItems;

import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.LookAtTradingPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TradeWithPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.InventoryCarrier;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec3;

public class AncientSmith extends AbstractVillager {

    public static final TagKey<Structure> PORTAL_RUIN =
            TagKey.create(Registries.STRUCTURE,
                    ResourceLocation.fromNamespaceAndPath("nythoria", "portail_ruine"));

    /**
     * The smith's trade level.
     */
    private int    smithLevel        = 1;
    /**
     * Trade xp is never reset on level-up, so it is compared against the cumulative threshold for
     * the current level.
     */
    private int    xp                = 0;
    /**
     * Day time of the last successful restock; it only moves forward when a forge was actually
     * found.
     */
    private long   lastRestock       = 0L;
    /**
     * Raised by rewardTradeXp and cleared in customServerAiStep, so at most one level is gained
     * per pending flag.
     */
    private boolean levelUpPending   = false;
    /**
     * Null until setHome is called; saved under the "Forge" key when set.
     */
    private BlockPos home            = null;

    /**
     * The immutable copy matters because callers may pass the mutable positions that
     * BlockPos.betweenClosed reuses. The radius of 6 is what MoveTowardsRestrictionGoal pulls the
     * smith back into.
     */
    public void setHome(BlockPos pos) {
        this.home = pos.immutable();
        this.restrictTo(this.home, 6);
    }

    public AncientSmith(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
        // Enables the pickup path; wantsToPickUp then limits it to food the inventory can hold.
        this.setCanPickUpLoot(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH,    30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.42)
                .add(Attributes.FOLLOW_RANGE,   16.0);
    }

    /**
     * Lower numbers win, so floating beats everything, and sleeping and trading share priority 1
     * without preempting each other. SleepInBedGoal itself refuses to start or continue while
     * trading.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SleepInBedGoal(this));
        this.goalSelector.addGoal(2, new DwarfBreedGoal(this));
        this.goalSelector.addGoal(1, new TradeWithPlayerGoal(this));
        this.goalSelector.addGoal(1, new LookAtTradingPlayerGoal(this));
        this.goalSelector.addGoal(3, new MoveTowardsRestrictionGoal(this, 0.5D));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.4D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    public int getSmithLevel() {
        return smithLevel;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Dead, baby or already-trading smiths get the default interaction and never open a second
        // screen.
        if (!this.isAlive() || isTrading() || this.isBaby()) return super.mobInteract(player, hand);
        if (!level().isClientSide) {
            // The first getOffers call runs updateTrades through AbstractVillager, so level 1
            // offers exist by the time this check is made.
            if (this.getOffers().isEmpty()) {
                return InteractionResult.sidedSuccess(level().isClientSide);
            }
            this.setTradingPlayer(player);
            // Passing smithLevel sets the level shown on the trading screen; the xp bar comes from
            // showProgressBar and getVillagerXp.
            this.openTradingScreen(player, this.getDisplayName(), this.smithLevel);
        }
        return InteractionResult.sidedSuccess(level().isClientSide);
    }

    @Override
    public boolean showProgressBar() {
        return true;
    }

    @Override
    public int getVillagerXp() {
        return this.xp;
    }

    @Override
    protected void updateTrades() {
        this.addLevelOffers(1);
    }

    /**
     * Appends to the existing offers instead of replacing them, so earlier levels' trades stay.
     * Listings that return a null offer are skipped.
     */
    private void addLevelOffers(int target) {
        MerchantOffers offers = this.getOffers();
        for (VillagerTrades.ItemListing listing : SmithTrades.draw(target, this.random)) {
            var offer = listing.getOffer(this, this.random);
            if (offer != null) offers.add(offer);
        }
    }

    @Override
    protected void rewardTradeXp(MerchantOffer offer) {
        // nextInt(4) yields 0 to 3, so the orb is worth 3 to 6 xp. It is only spawned when the
        // offer rewards xp.
        int bonus = 3 + this.random.nextInt(4);
        this.xp += offer.getXp();
        // Only one threshold is checked per trade, so a large xp gain still advances one level;
        // the next trade raises the flag again if xp is still past the next threshold.
        if (this.smithLevel < 5 && this.xp >= VillagerData.getMaxXpPerLevel(this.smithLevel)) {
            this.levelUpPending = true;
        }
        if (offer.shouldRewardExp()) {
            this.level().addFreshEntity(
                    new ExperienceOrb(this.level(), this.getX(), this.getY() + 0.5D, this.getZ(), bonus));
        }
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Waiting until isTrading() is false means new offers are only added while no trading
        // screen is open.
        if (this.levelUpPending && !this.isTrading()) {
            this.levelUpPending = false;
            // Re-checked because the flag could be set at level 4 and the level could be raised to
            // 5 before this runs.
            if (this.smithLevel < 5) {
                this.smithLevel++;
                this.addLevelOffers(this.smithLevel);
                this.playSound(SoundEvents.VILLAGER_CELEBRATE, 1.0F, 0.7F);
                this.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0));
            }
        }
        long now = this.level().getDayTime();
        // Restock every half day, or when the day time went backwards
        if (now - this.lastRestock > 12000L || now < this.lastRestock) {
            if (this.forgeNearby()) {
                this.lastRestock = now;
                // Resets every offer's uses, not only the exhausted ones.
                this.getOffers().forEach(MerchantOffer::resetUses);
            }
        }
    }

    /**
     * Scans a 17×7×17 box (2023 positions) centred on the smith and stops at the first runic
     * forge.
     */
    private boolean forgeNearby() {
        BlockPos pos = this.blockPosition();
        for (BlockPos candidate : BlockPos.betweenClosed(
                pos.offset(-8, -3, -8), pos.offset(8, 3, 8))) {
            if (level().getBlockState(candidate).is(NythoriaBlocks.RUNIC_FORGE.get())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("SmithLevel", this.smithLevel);
        tag.putInt("SmithXp", this.xp);
        tag.putLong("LastRestock", this.lastRestock);
        if (this.home != null) {
            // Stored as a packed long; BlockPos.of in readAdditionalSaveData unpacks it.
            tag.putLong("Forge", this.home.asLong());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // getInt returns 0 for a missing key, so a tag without the level still loads as level 1.
        this.smithLevel = Math.max(1, tag.getInt("SmithLevel"));
        this.xp = tag.getInt("SmithXp");
        this.lastRestock = tag.getLong("LastRestock");
        if (tag.contains("Forge")) {
            // Going through setHome reapplies the radius 6 restriction, so any wider restriction
            // set elsewhere does not survive a reload.
            this.setHome(BlockPos.of(tag.getLong("Forge")));
        }
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // Smiths never despawn by distance, whatever the distance.
        return false;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // create can return null. The child is not yet in the world; DwarfBreedGoal positions it
        // and adds it.
        AncientSmith child = NythoriaEntities.ANCIENT_SMITH.get().create(level);
        // The child is restricted to 12 blocks around the parent's home, twice the parent's
        // radius. The home is kept so it is saved; a reload restricts it to 6, as setHome does.
        if (child != null && this.home != null) {
            child.setHome(this.home);
            child.restrictTo(this.home, 12);
        }
        return child;
    }

    /**
     * A value of 0 marks non-food, which also makes wantsToPickUp reject the stack.
     */
    static int foodValue(ItemStack stack) {
        if (stack.is(Items.BREAD)) return 4;
        if (stack.is(NythoriaItems.COOKED_CRAB_MEAT.get())) return 4;
        return 0;
    }

    /**
     * Example: 2 bread and 1 cooked crab meat give 4×2 + 4×1 = 12, exactly the amount canBreedNow
     * requires.
     */
    int foodPoints() {
        int total = 0;
        for (int i = 0; i < this.getInventory().getContainerSize(); i++) {
            ItemStack s = this.getInventory().getItem(i);
            total += foodValue(s) * s.getCount();
        }
        return total;
    }

    /**
     * Whole items are eaten until the amount reaches zero or less, so it can overshoot: an amount
     * of 10 eats three items (12 points). With too little food, all food is eaten. Stacks are
     * shrunk in place in the inventory.
     */
    void eatFood(int amount) {
        for (int i = 0; i < this.getInventory().getContainerSize() && amount > 0; i++) {
            ItemStack s = this.getInventory().getItem(i);
            int v = foodValue(s);
            while (v > 0 && !s.isEmpty() && amount > 0) {
                s.shrink(1);
                amount -= v;
            }
        }
    }

    @Override
    public boolean wantsToPickUp(ItemStack stack) {
        return foodValue(stack) > 0
                && this.getInventory().canAddItem(stack);
    }

    @Override
    protected void pickUpItem(ItemEntity item) {
        // Uses the inventory helper, so picked-up food goes into the inventory rather than
        // equipment slots.
        InventoryCarrier.pickUpItem(this, this, item);
    }

    /**
     * Age 0 means adult with no breeding cooldown; the 6000 set after breeding blocks this until
     * it counts back down.
     */
    boolean canBreedNow() {
        return !this.isBaby()
                && this.getAge() == 0
                && !this.isTrading()
                && !this.isSleeping()
                && this.foodPoints() >= 12;
    }

    /**
     * Counting only HEAD parts counts each bed once, occupied beds included. Beds are searched
     * within 16 blocks horizontally and smiths within 32, with the caller itself among them.
     * Example: 2 smiths and 3 bed heads give true.
     */
    boolean freeBedAround() {
        BlockPos pos = this.blockPosition();
        int heads = 0;
        for (BlockPos p : BlockPos.betweenClosed(
                pos.offset(-16, -4, -16), pos.offset(16, 4, 16))) {
            BlockState bs = level().getBlockState(p);
            if (bs.getBlock() instanceof BedBlock
                    && bs.getValue(BedBlock.PART) == BedPart.HEAD) {
                heads++;
            }
        }
        int dwarfs = level().getEntitiesOfClass(AncientSmith.class,
                this.getBoundingBox().inflate(32.0D)).size();
        return heads > dwarfs;
    }

    /**
     * Returns the nearest unoccupied bed head by squared distance, or null if none. On ties the
     * first position found is kept because the comparison is strict.
     */
    static BlockPos findFreeBed(Mob mob, int range) {
        BlockPos pos = mob.blockPosition();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos p : BlockPos.betweenClosed(
                pos.offset(-range, -4, -range), pos.offset(range, 4, range))) {
            BlockState bs = mob.level().getBlockState(p);
            if (bs.getBlock() instanceof BedBlock
                    && bs.getValue(BedBlock.PART) == BedPart.HEAD
                    && !bs.getValue(BedBlock.OCCUPIED)) {
                double d = p.distSqr(pos);
                if (d < bestDist) {
                    bestDist = d;
                    // betweenClosed reuses one mutable position, so the result must be copied.
                    best = p.immutable();
                }
            }
        }
        return best;
    }

    static final class SleepInBedGoal extends Goal {

        private final AncientSmith smith;
        private BlockPos bed;
        /**
         * Countdown that limits the bed scan to once per 100 canUse calls. It starts at 0, so the
         * first call at night scans immediately.
         */
        private int retry;

        SleepInBedGoal(AncientSmith smith) {
            this.smith = smith;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        private boolean night() {
            // Night is day time modulo 24000 between 12500 and 23400 inclusive.
            long t = smith.level().getDayTime() % 24000L;
            return t >= 12500L && t <= 23400L;
        }

        @Override
        public boolean canUse() {
            // A sleeping smith keeps the goal, so stop() is what eventually wakes it.
            if (smith.isSleeping()) return true;
            if (!night() || smith.isTrading()) return false;
            if (--retry > 0) return false;
            retry = 100;
            bed = AncientSmith.findFreeBed(smith, 16);
            return bed != null;
        }

        @Override
        public boolean canContinueToUse() {
            // Checked first because the bed the smith sleeps in becomes occupied, which would fail
            // the test below.
            if (smith.isSleeping()) return night();
            return night()
                    && bed != null
                    && !smith.isTrading()
                    && smith.level().getBlockState(bed).getBlock() instanceof BedBlock
                    && !smith.level().getBlockState(bed).getValue(BedBlock.OCCUPIED);
        }

        @Override
        public void start() {
            if (bed != null && !smith.isSleeping()) {
                smith.getNavigation().moveTo(
                        bed.getX() + 0.5D, bed.getY(), bed.getZ() + 0.5D, 0.5D);
            }
        }

        @Override
        public void tick() {
            if (smith.isSleeping()) {
                smith.getNavigation().stop();
                return;
            }
            if (bed == null) return;
            // Within 1.8 blocks of the bed centre the smith lies down. Otherwise it re-paths
            // whenever navigation has finished or given up.
            if (smith.blockPosition().closerToCenterThan(Vec3.atCenterOf(bed), 1.8D)) {
                smith.getNavigation().stop();
                smith.startSleeping(bed);
            } else if (smith.getNavigation().isDone()) {
                smith.getNavigation().moveTo(
                        bed.getX() + 0.5D, bed.getY(), bed.getZ() + 0.5D, 0.5D);
            }
        }

        @Override
        public void stop() {
            if (smith.isSleeping()) smith.stopSleeping();
            // Clearing the bed makes the next canUse search again.
            bed = null;
        }
    }

    static final class DwarfBreedGoal extends Goal {

        private final AncientSmith smith;
        private AncientSmith partner;
        /**
         * Ticks since start; canContinueToUse ends the attempt at 200.
         */
        private int timer;

        DwarfBreedGoal(AncientSmith smith) {
            this.smith = smith;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            // The 1-in-100 roll runs first, so the inventory and block scans in canBreedNow and
            // freeBedAround are skipped on most calls.
            if (smith.getRandom().nextInt(100) != 0 || !smith.canBreedNow()
                    || !smith.freeBedAround()) {
                return false;
            }
            for (AncientSmith other : smith.level().getEntitiesOfClass(
                    AncientSmith.class, smith.getBoundingBox().inflate(8.0D))) {
                // Takes the first ready smith within 8 blocks. If both smiths run this goal, the
                // first to breed sets both ages to 6000, so the other's canBreedNow fails and its
                // goal ends.
                if (other != smith && other.canBreedNow()) {
                    partner = other;
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean canContinueToUse() {
            return partner != null
                    && partner.isAlive()
                    && partner.canBreedNow()
                    && smith.canBreedNow()
                    && timer < 200;
        }

        @Override
        public void start() {
            timer = 0;
        }

        @Override
        public void tick() {
            timer++;
            smith.getLookControl().setLookAt(partner, 10.0F, smith.getMaxHeadXRot());
            partner.getLookControl().setLookAt(smith, 10.0F, partner.getMaxHeadXRot());
            // 4.0 is 2 blocks squared; beyond that the smith only walks toward the partner this
            // tick.
            if (smith.distanceToSqr(partner) > 4.0D) {
                smith.getNavigation().moveTo(partner, 0.5D);
                return;
            }
            // Breeding needs both the 2-block range and more than 60 ticks. Example: a smith
            // arriving at tick 20 still waits until tick 61.
            if (timer > 60 && smith.level() instanceof ServerLevel serverLevel) {
                AgeableMob baby = smith.getBreedOffspring(serverLevel, partner);
                if (baby != null) {
                    // Each parent spends 12 food points; the 6000 age is the cooldown, and -24000
                    // makes the child a baby.
                    smith.eatFood(12);
                    partner.eatFood(12);
                    smith.setAge(6000);
                    partner.setAge(6000);
                    baby.setAge(-24000);
                    baby.moveTo(smith.getX(), smith.getY(), smith.getZ(), 0.0F, 0.0F);
                    serverLevel.addFreshEntityWithPassengers(baby);
                    // Event 12 is turned into heart particles by handleEntityEvent on each
                    // receiving client.
                    serverLevel.broadcastEntityEvent(smith, (byte) 12);
                    serverLevel.broadcastEntityEvent(partner, (byte) 12);
                }
                // Clearing the partner ends the goal at the next canContinueToUse check, even when
                // no baby was created.
                partner = null;
            }
        }
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Spawns 6 hearts at random points around the smith; all other ids keep the default
        // handling.
        if (id == 12) {
            for (int i = 0; i < 6; i++) {
                level().addParticle(ParticleTypes.HEART,
                        this.getRandomX(1.0D), this.getRandomY() + 0.5D,
                        this.getRandomZ(1.0D), 0.0D, 0.0D, 0.0D);
            }
        } else {
            super.handleEntityEvent(id);
        }
    }

    @Override
    public float getVoicePitch() {
        // Fixed pitch for every smith, babies included.
        return 0.72F;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return this.isTrading()
                ? SoundEvents.VILLAGER_TRADE : SoundEvents.VILLAGER_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.VILLAGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.VILLAGER_DEATH;
    }

    @Override
    protected SoundEvent getTradeUpdatedSound(boolean canRestock) {
        // The yes or no sound follows the canRestock flag passed in.
        return canRestock ? SoundEvents.VILLAGER_YES : SoundEvents.VILLAGER_NO;
    }

    @Override
    public SoundEvent getNotifyTradeSound() {
        return SoundEvents.VILLAGER_YES;
    }

    /**
     * Offers a Koalith sword or pickaxe, chosen by a coin flip, enchanted at level 25 to 34.
     */
    static final class EnchantedKoalith implements VillagerTrades.ItemListing {

        @Override
        public MerchantOffer getOffer(Entity trader, RandomSource random) {
            ItemStack stack = EnchantmentHelper.enchantItem(random,
                    new ItemStack(random.nextBoolean()
                            ? NythoriaItems.KOALITH_SWORD.get()
                            : NythoriaItems.KOALITH_PICKAXE.get()),
                    25 + random.nextInt(10), trader.level().registryAccess(), Optional.empty());
            // Costs 32 emeralds plus 1 Koalith ingot, allows 3 uses, gives 30 xp and uses a 0.05
            // price multiplier.
            return new MerchantOffer(new ItemCost(Items.EMERALD, 32),
                    Optional.of(new ItemCost(NythoriaItems.KOALITH_INGOT.get(), 1)),
                    stack, 3, 30, 0.05F);
        }
    }
}
