/*
 * Appends between min and max random items to matching loot. Items come from a pool built once
 * from the whole item registry, with technical, boss, own-gear, variant, colored and unbreakable
 * entries filtered out. Each random draw is then filtered per looter, vanilla only without a
 * player, unlocked only with one, and kept with a rarity-weighted chance and a small stack count.
 * The lock check is resolved once by reflection. The cached pool, the lookup flag and the found
 * method are static state shared by every instance.
 */
package fr.jalrinor.nythoria.loot;

import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StainedGlassPaneBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.WeightedPressurePlateBlock;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import org.slf4j.Logger;

/**
 * Ajoute une poignée d'objets ALÉATOIRES aux butins Forgotten Depth, en ne
 * gardant que ceux que le joueur a DÉJÀ débloqués.
 *
 * Le verrouillage est lu via RÉFLEXION : aucune dépendance de compilation
 * vers le mod de verrouillage.
 */
public class RandomUnlockedLootModifier extends LootModifier {
    /**
     * Decodes the inherited loot conditions plus two required integer fields, min and max.
     */
    public static final MapCodec<RandomUnlockedLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> codecStart(inst)
            .and(Codec.INT.fieldOf("min").forGetter(m -> m.min))
            .and(Codec.INT.fieldOf("max").forGetter(m -> m.max))
            .apply(inst, RandomUnlockedLootModifier::new));

    // Mots-clés (path) à EXCLURE : objets techniques ou inobtenables.
    private static final String[] BANNED_WORDS = {
            "creative", "debug", "command_block", "barrier", "structure_", "jigsaw",
            "spawn_egg", "bedrock", "end_portal", "end_gateway", "knowledge_book",
            "petrified", "reinforced_deepslate", "spawner", "infinite",
            "admin", "cheat", "test_", "dev_", "unobtainable", "missing", "dummy", "placeholder"
    };

    // Matériaux, minerais et équipement du namespace nythoria : exclus du
    // butin aléatoire (path koalith/fendrite/skraumium/zaryth, *_ore, raw_*,
    // et toute armure, outil, arme à projectiles ou masse nythoria). Les
    // objets des autres namespaces ne sont jamais touchés ici.
    private static boolean isOwnMaterialOrGear(Item item, ResourceLocation id) {
        if (!"nythoria".equals(id.getNamespace())) return false;
        String p = id.getPath();
        return p.contains("koalith") || p.contains("fendrite")
                || p.contains("skraumium") || p.contains("zaryth")
                // Minerais et minerais bruts (raw_*), sauf raw_crab.
                || p.endsWith("_ore") || (p.startsWith("raw_") && !p.contains("crab"))
                || item instanceof ArmorItem || item instanceof TieredItem
                || item instanceof ProjectileWeaponItem || item instanceof MaceItem;
    }

    // Blocs à variantes (dalles, escaliers, clôtures, portes…) et blocs
    // colorés : exclus du butin aléatoire.
    private static final Set<String> COLORED_PLAIN = Set.of(
            "terracotta", "glass", "glass_pane", "tinted_glass",
            "candle", "shulker_box", "white_banner");
    /**
     * Each entry is a dye name followed by an underscore, for example "red_". A block path
     * starting with any entry counts as colored.
     */
    private static final String[] COLORS = new String[DyeColor.values().length];
    static {
        for (int i = 0; i < COLORS.length; i++) COLORS[i] = DyeColor.values()[i].getName() + "_";
    }
    /**
     * Only block items can be excluded here. For example, "red_wool" matches the "red_" prefix and
     * is excluded, while a plain "glass_pane" is caught both by the pane rule and by
     * COLORED_PLAIN.
     */
    private static boolean isVariantOrColored(Item item, String path) {
        if (!(item instanceof BlockItem bi)) return false;
        Block b = bi.getBlock();
        if (b instanceof SlabBlock || b instanceof StairBlock || b instanceof FenceBlock
                || b instanceof FenceGateBlock || b instanceof TrapDoorBlock
                || b instanceof WallBlock || b instanceof DoorBlock
                || b instanceof ButtonBlock || b instanceof PressurePlateBlock
                || b instanceof WeightedPressurePlateBlock
                || (b instanceof IronBarsBlock && !(b instanceof StainedGlassPaneBlock) && path.endsWith("_pane"))) return true;
        if (COLORED_PLAIN.contains(path)) return true;
        for (String c : COLORS) if (path.startsWith(c)) return true;
        // These block classes are excluded whatever their path is.
        return b instanceof BedBlock || b instanceof ShulkerBoxBlock
                || b instanceof CandleBlock || b instanceof BannerBlock;
    }

    // Objets exclus DÉFINITIVEMENT du butin aléatoire.
    private static final Set<String> BANNED_ITEMS = Set.of(
            "minecraft:nether_star",
            "minecraft:dragon_egg",
            "minecraft:elytra",
            "minecraft:light",
            "cataclysm:ignitium_ingot",
            "cataclysm:cursium_ingot",
            "cataclysm:essence_of_the_storm",
            "cataclysm:tidal_claws",
            "cataclysm:remnant_skull",
            "cataclysm:witherite_ingot",
            "cataclysm:monstrous_horn",
            "cataclysm:gauntlet_of_guard",
            "irons_spellbooks:divine_soulshard",
            "irons_spellbooks:wicked_bone_ring",
            "bosses_of_mass_destruction:ancient_anima",
            "bosses_of_mass_destruction:blazing_eye",
            "bosses_of_mass_destruction:void_thorn",
            "bosses_of_mass_destruction:obsidian_heart",
            "nythoria:forgotten_seal",
            "nythoria:awakened_heart",
            "nythoria:spectral_ember",
            "nythoria:cursed_anvil",
            "nythoria:forge_altar",
            "nythoria:threshold_stone",
            "nythoria:heart_crystal",
            "nythoria:forgotten_core",
            "nythoria:first_forgotten_heart",
            "nythoria:fendrite_upgrade_smithing_template",
            "nythoria:koalith_upgrade_smithing_template",
            "nythoria:skraumium_upgrade_smithing_template"
    );

    /**
     * Bounds for the number of items added per roll. If max is not above min, exactly min items
     * are attempted.
     */
    private final int min;
    private final int max;

    public RandomUnlockedLootModifier(LootItemCondition[] conditions, int min, int max) {
        super(conditions);
        this.min = min;
        this.max = max;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        List<Item> pool = pool();
        // An empty pool leaves the loot unchanged.
        if (pool.isEmpty()) return loot;

        Entity looter = ctx.getParamOrNull(LootContextParams.THIS_ENTITY);
        // The player is null when the context has no THIS_ENTITY or the entity is not a player,
        // which switches filtering to vanilla-only items.
        Player player = looter instanceof Player p ? p : null;

        RandomSource rand = ctx.getRandom();
        // For example, min 2 and max 5 give nextInt(4), so want ranges from 2 to 5.
        int want = min + (max > min ? rand.nextInt(max - min + 1) : 0);
        int added = 0;

        // Draws are capped at want × 40, for example 120 for want 3. Because rejections still use
        // up attempts, fewer than want items can be added. If want is 0 or below, nothing happens.
        for (int attempts = 0; added < want && attempts < want * 40; attempts++) {
            // Draws are uniform and with replacement, so the same item can appear more than once.
            Item item = pool.get(rand.nextInt(pool.size()));
            // Sans joueur, seuls les objets vanilla ; avec un joueur, seuls
            // les objets qu'il a débloqués.
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            if (player == null ? !id.getNamespace().equals("minecraft") : locked(player, id)) continue;
            // Plus l'objet est rare, MOINS il a de chances de sortir.
            float keep = switch (item.getDefaultInstance().getRarity()) {
                case COMMON -> 1.0F;
                case UNCOMMON -> 0.7F;
                case RARE -> 0.4F;
                case EPIC -> 0.2F;
            };
            // nextFloat is in [0, 1), so COMMON is always kept and a RARE item survives about 40%
            // of the draws that reach this check.
            if (rand.nextFloat() > keep) continue;
            ItemStack stack = new ItemStack(item);
            // Empilables : entre 1 et la moitié de min(taille max, 16).
            int stackMax = stack.getMaxStackSize();
            if (stackMax > 1) {
                int cap = Math.min(stackMax, 16);
                // For example, a 64-stack gives cap 16 and nextInt(8), so 1 to 8 items. A 4-stack
                // gives 1 to 2. A 2- or 3-stack always gives 1. Unstackable items keep count 1.
                stack.setCount(1 + rand.nextInt(Math.max(1, cap / 2)));
            }
            loot.add(stack);
            // Only kept items count toward want.
            added++;
        }
        return loot;
    }

    // Vérification du verrouillage par réflexion ; la méthode n'est cherchée
    // qu'une fois. Mod absent → rien n'est verrouillé ; appel en échec →
    // l'objet est considéré verrouillé.
    private static boolean locked(Player player, ResourceLocation id) {
        // The first call tries the lookup once and records the attempt even on failure, so a
        // missing class is never searched for again.
        if (!lookedUp) {
            lookedUp = true;
            try {
                // isLocked(Player, ResourceLocation) is invoked as a static method, with a null
                // receiver below.
                isLocked = Class.forName("fr.jalrinor.forgottengates.LockState")
                        .getMethod("isLocked", Player.class, ResourceLocation.class);
            } catch (Throwable ignored) {
                isLocked = null;
            }
        }
        if (isLocked == null) return false;
        try {
            // Any exception raised by the reflective call makes the item count as locked and be
            // skipped.
            return (Boolean) isLocked.invoke(null, player, id);
        } catch (Throwable ignored) {
            return true;
        }
    }

    /**
     * Rules run in order: namespace, full id, path words, own material or gear, variant or colored
     * block, spawn egg, recipe-viewer-hidden tag, unbreakable block. The first rule that matches
     * excludes the item.
     */
    private static List<Item> pool() {
        // La liste n'est construite qu'une fois.
        if (pool != null) return pool;
        List<Item> list = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item == Items.AIR) continue;
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);

            // Règle d'exclusion par namespace
            if (BANNED_NAMESPACES.contains(id.getNamespace())) continue;
            // Règle d'exclusion par ID d'objet
            if (BANNED_ITEMS.contains(id.toString())) continue;

            String path = id.getPath().toLowerCase(Locale.ROOT);
            boolean hide = false;
            // Words match as substrings, so "test_" hides any path that contains it anywhere.
            for (String w : BANNED_WORDS) if (path.contains(w)) { hide = true; break; }
            // Matériaux/minerais/équipement du namespace nythoria.
            if (!hide) hide = isOwnMaterialOrGear(item, id);
            // Blocs à variantes et blocs colorés.
            if (!hide) hide = isVariantOrColored(item, path);
            if (!hide) {
                if (item instanceof SpawnEggItem) hide = true;
                // Objets cachés des visualiseurs de recettes.
                else if (item.getDefaultInstance().is(Tags.Items.HIDDEN_FROM_RECIPE_VIEWERS)) hide = true;
                // Blocs incassables, ou dont la dureté ne peut être lue : exclus.
                else if (item instanceof BlockItem bi) {
                    // A default-state destroy speed below zero, such as bedrock's -1, marks an
                    // unbreakable block. It is read against an empty world at the origin, so
                    // blocks whose hardness needs a real world may throw and are then excluded.
                    try { if (bi.getBlock().defaultBlockState()
                                .getDestroySpeed(EmptyBlockGetter.INSTANCE, BlockPos.ZERO) < 0) hide = true; }
                    catch (Throwable ignored) { hide = true; }
                }
            }
            if (hide) continue;
            list.add(item);
        }

        // This count covers the shared pool, before any per-player lock filtering.
        LOGGER.info("Butin Forgotten Depth : {} objets possibles (avant filtre JalrinorLock)", list.size());
        // Later calls return this cached list without scanning the registry again.
        pool = list;
        return list;
    }

    // Namespaces exclus du butin aléatoire.
    private static final Set<String> BANNED_NAMESPACES = Set.of(
            "ftbquests", "ftblibrary", "ftbteams", "skraumlock", "jei", "emi"
    );

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * A null pool means it has not been built yet.
     */
    private static volatile List<Item> pool;
    /**
     * Becomes true after the first lookup attempt. From then on, a null isLocked means no lock
     * check is applied.
     */
    private static boolean lookedUp;
    private static Method isLocked;

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        // Ties each instance to the same codec that NythoriaLootModifiers registers.
        return CODEC;
    }
}
