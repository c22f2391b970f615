/*
 * Chooses at most one chunk per square region of chunks from a hash of the world seed, then picks
 * a weighted ruin template from a second hash of the chunk. The template goes there only if the
 * floor has enough headroom and the footprint is flat enough. It is rotated about its own center
 * and clipped to the 3×3 chunks around the target. After placement, gaps under its base are
 * filled, and the trial spawners, vaults and containers the template holds are set up. The two
 * public wrappers let other code configure spawners and vaults the same way.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.storage.loot.LootTable;

/** Places one weighted ruin template per region of chunks on a cave floor with enough headroom and a
 *  flat enough footprint, fills gaps under its base, sets container loot tables and configures its
 *  trial spawners (random mob from a pool) and vaults (trial keys). */
public class RuinsFeature extends Feature<NoneFeatureConfiguration> {
    /** name · weight · ground (template layer offset below the floor) · flat (strict footprint check). */
    private record Ruin(String name, int weight, int ground, boolean flat) {}
    /** Ruin templates and their weights. */
    private static final List<Ruin> RUINS = List.of(
            new Ruin("pont_effondre", 10, -1, false),
            new Ruin("arche", 10, -1, true),
            new Ruin("colonnade", 12, 0, true),
            new Ruin("salle_epreuves", 10, 4, true),
            new Ruin("tour_de_guet", 10, -1, true),
            new Ruin("sanctuaire_vaults", 8, -1, true),
            new Ruin("crypte", 8, 8, true),
            new Ruin("reliquaire_oublie", 2, -1, false),
            new Ruin("campement", 10, 0, true),
            new Ruin("autel", 8, -1, true),
            new Ruin("porte_runique", 8, -1, true));

    /** Size, in chunks, of the square regions that each hold one ruin candidate chunk. */
    private static final int CELL = 10;

    /**
     * Alternating entity id and weight pairs: pickMob reads names at even indexes and weights at
     * odd ones, so entries must stay in pairs. The weights sum to 92, so for example a roll in
     * 0..11 gives a spider and a roll in 12..21 a cave spider.
     */
    private static final Object[] MOBS = {
            "minecraft:spider", 12, "minecraft:cave_spider", 10, "minecraft:skeleton", 14,
            "minecraft:zombie", 14, "minecraft:stray", 10, "minecraft:husk", 10, "minecraft:slime", 8,
            "minecraft:silverfish", 8, "minecraft:wither_skeleton", 2, "minecraft:phantom", 2, "minecraft:enderman", 2};

    public RuinsFeature(Codec<NoneFeatureConfiguration> c) { super(c); }

    /**
     * Deterministic mix of three longs with no RandomSource involved. The same chunk and seed
     * therefore always give the same answer, whichever feature call asks.
     */
    private static long hash(long a, long b, long c) {
        long h = a * 341873128712L ^ b * 132897987541L ^ c;
        h = (h ^ (h >>> 33)) * 0xff51afd7ed558ccdL;
        h = (h ^ (h >>> 33)) * 0xc4ceb9fe1a85ec53L;
        return h ^ (h >>> 33);
    }

    /** One candidate chunk per CELL×CELL region. */
    private static boolean isRuinChunk(long seed, int cx, int cz) {
        // floorDiv keeps negative chunks in the right region: chunk -1 is in region -1, not region
        // 0.
        int gx = Math.floorDiv(cx, CELL), gz = Math.floorDiv(cz, CELL);
        long h = hash(gx, gz, seed ^ 0x9E3779B97F4A7C15L);
        // The offset is 1..8, so the chosen chunk is never in a region's first or last row or
        // column. For region gx=2 the target x lies in chunks 21..28.
        int tx = gx * CELL + 1 + Math.floorMod(h >>> 8, CELL - 2);
        // Takes a different bit range of the same hash than tx, so the x and z offsets vary
        // separately.
        int tz = gz * CELL + 1 + Math.floorMod(h >>> 24, CELL - 2);
        return cx == tx && cz == tz;
    }

    /**
     * Sums the odd-index weights, rolls v in [0, total) and subtracts weights in order until v
     * goes negative, which picks each mob with probability weight/total.
     */
    private static String pickMob(RandomSource r) {
        int total = 0;
        for (int i = 1; i < MOBS.length; i += 2) total += (int) MOBS[i];
        int v = r.nextInt(total);
        for (int i = 0; i < MOBS.length; i += 2) { v -= (int) MOBS[i + 1]; if (v < 0) return (String) MOBS[i]; }
        return "minecraft:zombie";
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        // never a ruin near the portal
        if (ForgottenGen.nearPortal(ctx.level(), ctx.origin().getX(), ctx.origin().getZ(), 40.0)) return false;
        WorldGenLevel level = ctx.level();
        RandomSource r = ctx.random();
        // Unlike the block-aligned values in the other features, cx and cz here are chunk
        // coordinates.
        int cx = Math.floorDiv(ctx.origin().getX(), 16), cz = Math.floorDiv(ctx.origin().getZ(), 16);
        // Only the region's one target chunk continues. Since the test uses the level seed, every
        // generation of the same world picks the same chunk.
        if (!isRuinChunk(level.getSeed(), cx, cz)) return false;

        // All later height checks compare against this floor at the chunk center.
        BlockPos gnd = ForgottenGen.floor(level, cx * 16 + 8, cz * 16 + 8);
        if (gnd == null) return false;

        // Weighted pick of the candidate this region represents
        int total = 0; for (Ruin rr : RUINS) total += rr.weight();
        // The template comes from a hash rather than the context random, so a chunk always gets
        // the same ruin. The weights sum to 96. For v=25: 25-10=15, 15-10=5, 5-12=-7, which gives
        // colonnade.
        int v = Math.floorMod(hash(cx, cz, level.getSeed() + 77), total);
        Ruin ruin = RUINS.get(0);
        for (Ruin rr : RUINS) { v -= rr.weight(); if (v < 0) { ruin = rr; break; } }

        // Templates load from the nythoria namespace under the ruin's name; if one is missing the
        // placement is abandoned.
        Optional<StructureTemplate> opt = level.getLevel().getServer().getStructureManager()
                .get(ResourceLocation.fromNamespaceAndPath("nythoria", ruin.name()));
        if (opt.isEmpty()) return false;
        StructureTemplate tpl = opt.get();
        Vec3i size = tpl.getSize();

        // Need a ceiling with enough headroom for the template
        BlockPos ceil = ForgottenGen.ceiling(level, gnd, 64);
        // Layers meant to sit below the floor need no headroom. A template 12 tall with ground 8
        // needs 4, while ground -1 needs all 12.
        int need = ruin.ground() >= 0 ? size.getY() - ruin.ground() : size.getY();
        // Passes when the open height is at least need minus one.
        if (ceil == null || ceil.getY() - gnd.getY() < need - 1) return false;
        // Footprint check: sample the floor every 3 blocks; flat ruins allow a height difference of
        // at most 2, others 4.
        int fp = Math.min(21, Math.max(size.getX(), size.getZ()) / 2);
        // fp is half the larger template side, capped at 21. With fp=7 the offsets are
        // -7,-4,-1,2,5, which gives 25 samples.
        int maxDiff = ruin.flat() ? 2 : 4, ok = 0, tot = 0;
        for (int dx = -fp; dx <= fp; dx += 3) for (int dz = -fp; dz <= fp; dz += 3) {
            tot++;
            BlockPos f = ForgottenGen.floor(level, cx * 16 + 8 + dx, cz * 16 + 8 + dz);
            // A sample with no floor still counts in tot but never in ok, so missing floor lowers
            // the ratio.
            if (f == null) continue;
            int diff = f.getY() - gnd.getY();
            // A single sample more than 6 below the center floor rejects the whole site.
            if (diff < -6) return false;            // a deep drop -> never over a cave opening
            if (Math.abs(diff) <= maxDiff) ok++;
        }
        // Flat ruins need 90% of samples within range and others 75%. With 25 samples a flat ruin
        // needs 23.
        if (ok < tot * (ruin.flat() ? 0.9 : 0.75)) return false;

        Rotation rot = Rotation.getRandom(r);
        // Pivoting at the base center keeps the rotated footprint centered on the chunk center.
        BlockPos pivot = new BlockPos(size.getX() / 2, 0, size.getZ() / 2);
        // Template x/z are offset by half its size to center it. For y, ground -1 puts the origin
        // at the floor height and ground 4 puts it 5 below, burying those layers.
        BlockPos origin = new BlockPos(cx * 16 + 8 - size.getX() / 2, gnd.getY() - 1 - ruin.ground(), cz * 16 + 8 - size.getZ() / 2);

        // The box runs from one chunk before to one chunk after the target on x and z (48 blocks)
        // over the full build height, and anything outside it is not placed.
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rot).setMirror(Mirror.NONE).setRotationPivot(pivot)
                .setIgnoreEntities(true).setRandom(r)
                .setBoundingBox(new BoundingBox(cx * 16 - 16, level.getMinBuildHeight(), cz * 16 - 16,
                        cx * 16 + 31, level.getMaxBuildHeight(), cz * 16 + 31));

        // A failed placement returns before any post-processing.
        if (!tpl.placeInWorld(level, origin, origin, settings, r, Block.UPDATE_CLIENTS)) return false;

        // Fill air or fluid under solid blocks of the base layer (up to 6 deep): cobblestone right
        // below, stone further down.
        BoundingBox bb = tpl.getBoundingBox(settings, origin);
        // The base layer is the template layer at index max(0, ground). With ground 4 that is
        // origin.y+4, one below the floor.
        int surfaceY = origin.getY() + Math.max(0, ruin.ground());
        for (int x = bb.minX(); x <= bb.maxX(); x++) for (int z = bb.minZ(); z <= bb.maxZ(); z++) {
            BlockPos p = new BlockPos(x, surfaceY, z);
            if (!level.getBlockState(p).isSolid()) continue;
            // Each solid base block gets up to 6 blocks of support, stopping at the first block
            // that is neither air nor fluid.
            for (int d = 1; d <= 6; d++) {
                BlockPos bp = p.below(d);
                BlockState below = level.getBlockState(bp);
                if (below.isAir() || !level.getFluidState(bp).isEmpty()) {
                    // Depth 1 gets cobblestone and deeper levels get stone.
                    level.setBlock(bp, (d == 1 ? NythoriaBlocks.FORGOTTEN_COBBLESTONE : NythoriaBlocks.FORGOTTEN_STONE).get().defaultBlockState(), Block.UPDATE_CLIENTS);
                } else break;
            }
        }

        // Trial spawners: each gets a random mob from the pool
        for (StructureTemplate.StructureBlockInfo s : tpl.filterBlocks(origin, settings, Blocks.TRIAL_SPAWNER))
            configureSpawner(level, s.pos(), pickMob(r));
        // Trial vaults: trial key or ominous trial key, depending on the vault state
        for (StructureTemplate.StructureBlockInfo s : tpl.filterBlocks(origin, settings, Blocks.VAULT))
            configureVault(level, s.pos(), s.state().getValue(BlockStateProperties.OMINOUS));

        // Containers: ruin loot table (the reliquary has its own)
        ResourceKey<LootTable> tbl =
                ruin.name().equals("reliquaire_oublie") ? RELIQUARY_LOOT : RUIN_LOOT;
        // Only coffers and barrels found in the placed template receive the loot table, and the
        // reliquary template uses its own table.
        for (Block block : new Block[]{
                NythoriaBlocks.FORGOTTEN_COFFER.get(), Blocks.BARREL})
            for (StructureTemplate.StructureBlockInfo s : tpl.filterBlocks(origin, settings, block))
                RandomizableContainer.setBlockEntityLootTable(level, r, s.pos(), tbl);
        return true;
    }

    /**
     * These statics are declared after place but initialized when the class loads, before any call
     * to it.
     */
    private static final ResourceKey<LootTable> RUIN_LOOT =
            loot("chests/forgotten_ruin");
    private static final ResourceKey<LootTable> RELIQUARY_LOOT =
            loot("chests/forgotten_reliquary");

    private static ResourceKey<LootTable> loot(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE,
                ResourceLocation.fromNamespaceAndPath("nythoria", path));
    }

    /** Configures the trial spawner at the given position with a random mob from the pool. */
    public static void configureSpawnerPublic(WorldGenLevel level, BlockPos p, RandomSource r) {
        // Uses the caller's random for the mob roll, so the same pool and weights apply outside
        // ruins.
        configureSpawner(level, p, pickMob(r));
    }

    /** Configures the vault at the given position: trial key and nythoria:chests/forgotten_vault, or
     *  with `ominous` the ominous trial key and the ominous vault table. */
    public static void configureVaultPublic(WorldGenLevel level, BlockPos p, boolean ominous) {
        configureVault(level, p, ominous);
    }

    /**
     * Saves the block entity to NBT, replaces both spawner configs and loads the tag back. The
     * single spawn potential with weight 1 means only entityId ever spawns. A missing block entity
     * leaves the position untouched.
     */
    static void configureSpawner(WorldGenLevel level, BlockPos pos, String entityId) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return;
        CompoundTag tag = be.saveWithFullMetadata(level.registryAccess());
        ListTag pot = new ListTag();
        CompoundTag entry = new CompoundTag();
        CompoundTag data = new CompoundTag();
        CompoundTag ent = new CompoundTag();
        ent.putString("id", entityId);
        data.put("entity", ent);
        entry.put("data", data);
        entry.putInt("weight", 1);
        pot.add(entry);
        CompoundTag normal = new CompoundTag();
        normal.put("spawn_potentials", pot);
        // Ejected loot is the key table or the consumables table, weighted 3 to 7.
        normal.put("loot_tables_to_eject", weighted("minecraft:spawners/trial_chamber/key",
                "minecraft:spawners/trial_chamber/consumables"));
        tag.put("normal_config", normal);
        CompoundTag omi = new CompoundTag();
        // A separate copy keeps the two configs from sharing one mutable list tag.
        omi.put("spawn_potentials", pot.copy());
        omi.putFloat("total_mobs", 12f);
        omi.putFloat("simultaneous_mobs", 4f);
        omi.put("loot_tables_to_eject", weighted("minecraft:spawners/ominous/trial_chamber/key",
                "minecraft:spawners/ominous/trial_chamber/consumables"));
        omi.putString("items_to_drop_when_ominous", "minecraft:spawners/trial_chamber/items_to_drop_when_ominous");
        tag.put("ominous_config", omi);
        // Loading the edited tag applies the new configs, and setChanged flags the block entity so
        // the change is saved.
        be.loadWithComponents(tag, level.registryAccess());
        be.setChanged();
    }

    /**
     * With weights 3 and 7, a is chosen for 30% of ejections and b for 70%.
     */
    private static ListTag weighted(String a, String b) {
        ListTag l = new ListTag();
        CompoundTag ea = new CompoundTag(); ea.putString("data", a); ea.putInt("weight", 3); l.add(ea);
        CompoundTag eb = new CompoundTag(); eb.putString("data", b); eb.putInt("weight", 7); l.add(eb);
        return l;
    }

    /**
     * Replaces the vault's config with the key item and loot table matching the ominous flag,
     * which callers read from the template's block state. The save-then-load round trip matches
     * configureSpawner.
     */
    static void configureVault(WorldGenLevel level, BlockPos pos, boolean ominous) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return;
        CompoundTag tag = be.saveWithFullMetadata(level.registryAccess());
        CompoundTag conf = new CompoundTag();
        CompoundTag key = new CompoundTag();
        key.putString("id", ominous ? "minecraft:ominous_trial_key" : "minecraft:trial_key");
        key.putInt("count", 1);
        conf.put("key_item", key);
        conf.putString("loot_table", ominous
                ? "nythoria:chests/forgotten_ominous_vault" : "nythoria:chests/forgotten_vault");
        tag.put("config", conf);
        be.loadWithComponents(tag, level.registryAccess());
        be.setChanged();
    }
}
