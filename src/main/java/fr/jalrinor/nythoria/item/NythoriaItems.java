/*
 * Registers this mod's items under the nythoria namespace through the shared ITEMS register. Each
 * static field adds an item supplier while the class initializes, and the suppliers run later,
 * when the game builds the item registry, so a holder's get() works only after that. The metals
 * koalith, fendrite and skraumium each get crafting materials, five tools split between a combat
 * tier and a utility tier, and four armor pieces sharing one durability multiplier. Koalith,
 * fendrite and skraumium also each get an upgrade smithing template. Spawn eggs look up their
 * entity types inside their suppliers. The three ball fields hold items only when Cobblemon is
 * loaded and are null otherwise.
 */
package fr.jalrinor.nythoria.item;

import fr.jalrinor.nythoria.compat.NythoriaBalls;
import fr.jalrinor.nythoria.entity.NythoriaEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.SwordItem;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * A final holder of static registrations: the first access to any field initializes the class,
 * which makes every register call below in declaration order.
 */
public final class NythoriaItems {
    /**
     * Must stay above every other static field, because the helper calls in the initializers below
     * read ITEMS while the class initializes, and a register declared later would still be null at
     * that point.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("nythoria");

    /**
     * Built by simpleItem, so unlike the koalith ingot and nugget it is not fire resistant; it
     * stacks to 64.
     */
    public static final DeferredItem<Item> ZARYTH_SCRAP = simpleItem("zaryth_scrap", 64);
    /**
     * fireResistant keeps a dropped stack from burning up in fire or lava.
     */
    public static final DeferredItem<Item> KOALITH_INGOT = ITEMS.register("koalith_ingot",
            () -> new Item(new Item.Properties().stacksTo(64).fireResistant()));
    public static final DeferredItem<Item> KOALITH_NUGGET = ITEMS.register("koalith_nugget",
            () -> new Item(new Item.Properties().stacksTo(64).fireResistant()));

    /**
     * Both crystal items use the plain helper: default rarity, no fire resistance, stacks of 64.
     */
    public static final DeferredItem<Item> YELLOW_CRYSTAL_SHARD = simpleItem("yellow_crystal_shard", 64);
    public static final DeferredItem<Item> YELLOW_CRYSTAL_FRAGMENT = simpleItem("yellow_crystal_fragment", 64);

    public static final DeferredItem<Item> HEART_CRYSTAL = simpleItem("heart_crystal", 64);

    /**
     * Stacks to 16, the only simpleItem call with a limit below 64.
     */
    public static final DeferredItem<Item> SPECTRAL_EMBER = simpleItem("spectral_ember", 16);

    /** Propriétés alimentaires du crabe cru. */
    private static final FoodProperties RAW_CRAB_FOOD = new FoodProperties.Builder()
            .nutrition(2).saturationModifier(0.1f).build();

    /** Propriétés alimentaires du crabe cuit. */
    private static final FoodProperties COOKED_CRAB_FOOD = new FoodProperties.Builder()
            .nutrition(5).saturationModifier(0.6f).build();

    /**
     * The builder turns nutrition 2 and modifier 0.1 into 2 × 0.1 × 2 = 0.4 saturation points
     * restored when eaten.
     */
    public static final DeferredItem<Item> RAW_CRAB_MEAT = ITEMS.register("raw_crab_meat",
            () -> new Item(new Item.Properties().food(RAW_CRAB_FOOD)));
    /**
     * Nutrition 5 with modifier 0.6 gives 5 × 0.6 × 2 = 6.0 saturation. The food constant is read
     * when the supplier runs, long after the static fields above are set.
     */
    public static final DeferredItem<Item> COOKED_CRAB_MEAT = ITEMS.register("cooked_crab_meat",
            () -> new Item(new Item.Properties().food(COOKED_CRAB_FOOD)));

    /**
     * NythoriaEntities.ANCIENT_SMITH.get() runs only inside the supplier, so the entity type has
     * to be registered before the item registry is built. The two hex ints are the egg's base and
     * spot colors.
     */
    public static final DeferredItem<SpawnEggItem> ANCIENT_SMITH_SPAWN_EGG = ITEMS.register(
            "ancient_smith_spawn_egg",
            () -> new SpawnEggItem(
                    NythoriaEntities.ANCIENT_SMITH.get(),
                    0x362942,
                    0xB27C52,
                    new Item.Properties()
            )
    );

    public static final DeferredItem<SpawnEggItem> CRYSTAL_CRAB_SPAWN_EGG = ITEMS.register(
            "crystal_crab_spawn_egg",
            () -> new SpawnEggItem(
                    NythoriaEntities.CRYSTAL_CRAB.get(),
                    0x7C7287,
                    0x7C50AB,
                    new Item.Properties()
            )
    );

    public static final DeferredItem<SpawnEggItem> FORGOTTEN_GOLEM_SPAWN_EGG = ITEMS.register(
            "forgotten_golem_spawn_egg",
            () -> new SpawnEggItem(
                    NythoriaEntities.FORGOTTEN_GOLEM.get(),
                    0x63566B,
                    0x9646DC,
                    new Item.Properties()
            )
    );

    /**
     * Same pattern as the other eggs; the entity holder is resolved when the supplier runs, not
     * when this field is set.
     */
    public static final DeferredItem<SpawnEggItem> YELLOW_CRYSTAL_CRAB_SPAWN_EGG = ITEMS.register(
            "yellow_crystal_crab_spawn_egg",
            () -> new SpawnEggItem(
                    NythoriaEntities.YELLOW_CRYSTAL_CRAB.get(),
                    0x797875,
                    0xE4AC15,
                    new Item.Properties()
            )
    );

    /**
     * The damage value is added on top of the KOALITH tier's attack damage bonus. The speed
     * modifier is added to the base 4.0, so -1.9 gives 2.1 attacks per second.
     */
    public static final DeferredItem<SwordItem> KOALITH_SWORD = ITEMS.register("koalith_sword",
            () -> new SwordItem(NythoriaTiers.KOALITH, new Item.Properties()
                    .fireResistant()
                    .attributes(SwordItem.createAttributes(NythoriaTiers.KOALITH, 11.0F, -1.9F))));
    /**
     * Speed -2.8 gives 4.0 − 2.8 = 1.2 attacks per second.
     */
    public static final DeferredItem<PickaxeItem> KOALITH_PICKAXE = ITEMS.register("koalith_pickaxe",
            () -> new PickaxeItem(NythoriaTiers.KOALITH, new Item.Properties()
                    .fireResistant()
                    .attributes(PickaxeItem.createAttributes(NythoriaTiers.KOALITH, 7.0F, -2.8F))));
    /**
     * The heaviest koalith hitter, with damage 13 and speed -3.0, which gives 1.0 attack per
     * second.
     */
    public static final DeferredItem<AxeItem> KOALITH_AXE = ITEMS.register("koalith_axe",
            () -> new AxeItem(NythoriaTiers.KOALITH, new Item.Properties()
                    .fireResistant()
                    .attributes(AxeItem.createAttributes(NythoriaTiers.KOALITH, 13.0F, -3.0F))));
    /**
     * The shovel and hoe take KOALITH_UTILITY instead of KOALITH, so their durability and mining
     * values come from that second tier.
     */
    public static final DeferredItem<ShovelItem> KOALITH_SHOVEL = ITEMS.register("koalith_shovel",
            () -> new ShovelItem(NythoriaTiers.KOALITH_UTILITY, new Item.Properties()
                    .fireResistant()
                    .attributes(ShovelItem.createAttributes(NythoriaTiers.KOALITH_UTILITY, 7.5F, -3.0F))));
    /**
     * A damage of -4.0 offsets the tier's attack bonus rather than adding to it, and speed 0.0
     * leaves the base 4.0 attacks per second.
     */
    public static final DeferredItem<HoeItem> KOALITH_HOE = ITEMS.register("koalith_hoe",
            () -> new HoeItem(NythoriaTiers.KOALITH_UTILITY, new Item.Properties()
                    .fireResistant()
                    .attributes(HoeItem.createAttributes(NythoriaTiers.KOALITH_UTILITY, -4.0F, 0.0F))));

    /**
     * getDurability scales the slot's base value by the multiplier. For the helmet that is 11 × 48
     * = 528 uses.
     */
    public static final DeferredItem<ArmorItem> KOALITH_HELMET = ITEMS.register("koalith_helmet",
            () -> new ArmorItem(NythoriaArmorMaterials.KOALITH, ArmorItem.Type.HELMET, new Item.Properties()
                    .fireResistant()
                    .durability(ArmorItem.Type.HELMET.getDurability(48))));
    /**
     * 16 × 48 = 768 uses.
     */
    public static final DeferredItem<ArmorItem> KOALITH_CHESTPLATE = ITEMS.register("koalith_chestplate",
            () -> new ArmorItem(NythoriaArmorMaterials.KOALITH, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .fireResistant()
                    .durability(ArmorItem.Type.CHESTPLATE.getDurability(48))));
    /**
     * 15 × 48 = 720 uses.
     */
    public static final DeferredItem<ArmorItem> KOALITH_LEGGINGS = ITEMS.register("koalith_leggings",
            () -> new ArmorItem(NythoriaArmorMaterials.KOALITH, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .fireResistant()
                    .durability(ArmorItem.Type.LEGGINGS.getDurability(48))));
    /**
     * 13 × 48 = 624 uses.
     */
    public static final DeferredItem<ArmorItem> KOALITH_BOOTS = ITEMS.register("koalith_boots",
            () -> new ArmorItem(NythoriaArmorMaterials.KOALITH, ArmorItem.Type.BOOTS, new Item.Properties()
                    .fireResistant()
                    .durability(ArmorItem.Type.BOOTS.getDurability(48))));

    /**
     * Arguments, in order: the applies-to line, the ingredients line, the upgrade title, the base
     * and addition slot hints, the icons that cycle through the empty base slot, and the single
     * ingot icon for the addition slot. The icon list alternates armor and tool outlines, in that
     * display order.
     */
    public static final DeferredItem<SmithingTemplateItem> KOALITH_UPGRADE_SMITHING_TEMPLATE = ITEMS.register(
            "koalith_upgrade_smithing_template",
            () -> new SmithingTemplateItem(
                    Component.translatable("item.nythoria.smithing_template.koalith_upgrade.applies_to").withStyle(ChatFormatting.BLUE),
                    Component.translatable("item.nythoria.smithing_template.koalith_upgrade.ingredients").withStyle(ChatFormatting.BLUE),
                    Component.translatable("upgrade.nythoria.koalith_upgrade").withStyle(ChatFormatting.GRAY),
                    Component.translatable("item.nythoria.smithing_template.koalith_upgrade.base_slot_description"),
                    Component.translatable("item.nythoria.smithing_template.koalith_upgrade.additions_slot_description"),
                    List.of(
                            vanillaIcon("item/empty_armor_slot_helmet"),
                            vanillaIcon("item/empty_slot_sword"),
                            vanillaIcon("item/empty_armor_slot_chestplate"),
                            vanillaIcon("item/empty_slot_pickaxe"),
                            vanillaIcon("item/empty_armor_slot_leggings"),
                            vanillaIcon("item/empty_slot_axe"),
                            vanillaIcon("item/empty_armor_slot_boots"),
                            vanillaIcon("item/empty_slot_hoe"),
                            vanillaIcon("item/empty_slot_shovel")
                    ),
                    List.of(vanillaIcon("item/empty_slot_ingot"))
            )
    );

    /**
     * Like the koalith materials, both fendrite materials are fire resistant stacks of 64.
     */
    public static final DeferredItem<Item> FENDRITE_SHARD = ITEMS.register("fendrite_shard",
            () -> new Item(new Item.Properties().stacksTo(64).fireResistant()));

    public static final DeferredItem<Item> FENDRITE_INGOT = ITEMS.register("fendrite_ingot",
            () -> new Item(new Item.Properties().stacksTo(64).fireResistant()));

    /**
     * Same argument layout and icon cycle as the koalith template; only the translation keys
     * differ.
     */
    public static final DeferredItem<SmithingTemplateItem> FENDRITE_UPGRADE_SMITHING_TEMPLATE = ITEMS.register(
            "fendrite_upgrade_smithing_template",
            () -> new SmithingTemplateItem(
                    Component.translatable("item.nythoria.smithing_template.fendrite_upgrade.applies_to").withStyle(ChatFormatting.BLUE),
                    Component.translatable("item.nythoria.smithing_template.fendrite_upgrade.ingredients").withStyle(ChatFormatting.BLUE),
                    Component.translatable("upgrade.nythoria.fendrite_upgrade").withStyle(ChatFormatting.GRAY),
                    Component.translatable("item.nythoria.smithing_template.fendrite_upgrade.base_slot_description"),
                    Component.translatable("item.nythoria.smithing_template.fendrite_upgrade.additions_slot_description"),
                    List.of(
                            vanillaIcon("item/empty_armor_slot_helmet"),
                            vanillaIcon("item/empty_slot_sword"),
                            vanillaIcon("item/empty_armor_slot_chestplate"),
                            vanillaIcon("item/empty_slot_pickaxe"),
                            vanillaIcon("item/empty_armor_slot_leggings"),
                            vanillaIcon("item/empty_slot_axe"),
                            vanillaIcon("item/empty_armor_slot_boots"),
                            vanillaIcon("item/empty_slot_hoe"),
                            vanillaIcon("item/empty_slot_shovel")
                    ),
                    List.of(vanillaIcon("item/empty_slot_ingot"))
            )
    );

    /**
     * Speed -1.7 gives 2.3 attacks per second, faster than the koalith sword's 2.1.
     */
    public static final DeferredItem<SwordItem> FENDRITE_SWORD = ITEMS.register("fendrite_sword",
            () -> new SwordItem(NythoriaTiers.FENDRITE, new Item.Properties()
                    .fireResistant()
                    .attributes(SwordItem.createAttributes(NythoriaTiers.FENDRITE, 20.0F, -1.7F))));
    public static final DeferredItem<PickaxeItem> FENDRITE_PICKAXE = ITEMS.register("fendrite_pickaxe",
            () -> new PickaxeItem(NythoriaTiers.FENDRITE, new Item.Properties()
                    .fireResistant()
                    .attributes(PickaxeItem.createAttributes(NythoriaTiers.FENDRITE, 13.0F, -2.8F))));
    /**
     * Speed -2.9 gives 1.1 attacks per second.
     */
    public static final DeferredItem<AxeItem> FENDRITE_AXE = ITEMS.register("fendrite_axe",
            () -> new AxeItem(NythoriaTiers.FENDRITE, new Item.Properties()
                    .fireResistant()
                    .attributes(AxeItem.createAttributes(NythoriaTiers.FENDRITE, 23.0F, -2.9F))));
    /**
     * Shovel and hoe use FENDRITE_UTILITY, as the koalith pair uses its utility tier.
     */
    public static final DeferredItem<ShovelItem> FENDRITE_SHOVEL = ITEMS.register("fendrite_shovel",
            () -> new ShovelItem(NythoriaTiers.FENDRITE_UTILITY, new Item.Properties()
                    .fireResistant()
                    .attributes(ShovelItem.createAttributes(NythoriaTiers.FENDRITE_UTILITY, 14.0F, -3.0F))));
    /**
     * The holder is typed as HoeItem, but the supplier builds a FendriteHoeItem, while the
     * attributes still come from the plain HoeItem helper with damage -5.0 and speed 0.0.
     */
    public static final DeferredItem<HoeItem> FENDRITE_HOE = ITEMS.register("fendrite_hoe",
            () -> new FendriteHoeItem(NythoriaTiers.FENDRITE_UTILITY, new Item.Properties()
                    .fireResistant()
                    .attributes(HoeItem.createAttributes(NythoriaTiers.FENDRITE_UTILITY, -5.0F, 0.0F))));

    /**
     * Multiplier 56 gives 11 × 56 = 616 uses for the helmet.
     */
    public static final DeferredItem<ArmorItem> FENDRITE_HELMET = ITEMS.register("fendrite_helmet",
            () -> new ArmorItem(NythoriaArmorMaterials.FENDRITE, ArmorItem.Type.HELMET, new Item.Properties()
                    .fireResistant()
                    .durability(ArmorItem.Type.HELMET.getDurability(56))));
    /**
     * 16 × 56 = 896 uses.
     */
    public static final DeferredItem<ArmorItem> FENDRITE_CHESTPLATE = ITEMS.register("fendrite_chestplate",
            () -> new ArmorItem(NythoriaArmorMaterials.FENDRITE, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .fireResistant()
                    .durability(ArmorItem.Type.CHESTPLATE.getDurability(56))));
    /**
     * 15 × 56 = 840 uses.
     */
    public static final DeferredItem<ArmorItem> FENDRITE_LEGGINGS = ITEMS.register("fendrite_leggings",
            () -> new ArmorItem(NythoriaArmorMaterials.FENDRITE, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .fireResistant()
                    .durability(ArmorItem.Type.LEGGINGS.getDurability(56))));
    /**
     * 13 × 56 = 728 uses.
     */
    public static final DeferredItem<ArmorItem> FENDRITE_BOOTS = ITEMS.register("fendrite_boots",
            () -> new ArmorItem(NythoriaArmorMaterials.FENDRITE, ArmorItem.Type.BOOTS, new Item.Properties()
                    .fireResistant()
                    .durability(ArmorItem.Type.BOOTS.getDurability(56))));

    /**
     * Rarity RARE tints the fragment's name, while the ingot below is EPIC.
     */
    public static final DeferredItem<Item> SKRAUMIUM_FRAGMENT = ITEMS.register("skraumium_fragment",
            () -> new Item(new Item.Properties().stacksTo(64).fireResistant().rarity(Rarity.RARE)));

    public static final DeferredItem<Item> SKRAUMIUM_INGOT = ITEMS.register("skraumium_ingot",
            () -> new Item(new Item.Properties().stacksTo(64).fireResistant().rarity(Rarity.EPIC)));

    /**
     * Same argument layout and icon cycle as the other two templates, with skraumium keys.
     */
    public static final DeferredItem<SmithingTemplateItem> SKRAUMIUM_UPGRADE_SMITHING_TEMPLATE = ITEMS.register(
            "skraumium_upgrade_smithing_template",
            () -> new SmithingTemplateItem(
                    Component.translatable("item.nythoria.smithing_template.skraumium_upgrade.applies_to").withStyle(ChatFormatting.BLUE),
                    Component.translatable("item.nythoria.smithing_template.skraumium_upgrade.ingredients").withStyle(ChatFormatting.BLUE),
                    Component.translatable("upgrade.nythoria.skraumium_upgrade").withStyle(ChatFormatting.GRAY),
                    Component.translatable("item.nythoria.smithing_template.skraumium_upgrade.base_slot_description"),
                    Component.translatable("item.nythoria.smithing_template.skraumium_upgrade.additions_slot_description"),
                    List.of(
                            vanillaIcon("item/empty_armor_slot_helmet"),
                            vanillaIcon("item/empty_slot_sword"),
                            vanillaIcon("item/empty_armor_slot_chestplate"),
                            vanillaIcon("item/empty_slot_pickaxe"),
                            vanillaIcon("item/empty_armor_slot_leggings"),
                            vanillaIcon("item/empty_slot_axe"),
                            vanillaIcon("item/empty_armor_slot_boots"),
                            vanillaIcon("item/empty_slot_hoe"),
                            vanillaIcon("item/empty_slot_shovel")
                    ),
                    List.of(vanillaIcon("item/empty_slot_ingot"))
            )
    );

    /**
     * Speed -1.5 gives 2.5 attacks per second, the fastest sword here.
     */
    public static final DeferredItem<SwordItem> SKRAUMIUM_SWORD = ITEMS.register("skraumium_sword",
            () -> new SwordItem(NythoriaTiers.SKRAUMIUM, new Item.Properties()
                    .fireResistant()
                    .attributes(SwordItem.createAttributes(NythoriaTiers.SKRAUMIUM, 32.0F, -1.5F))));
    public static final DeferredItem<PickaxeItem> SKRAUMIUM_PICKAXE = ITEMS.register("skraumium_pickaxe",
            () -> new PickaxeItem(NythoriaTiers.SKRAUMIUM, new Item.Properties()
                    .fireResistant()
                    .attributes(PickaxeItem.createAttributes(NythoriaTiers.SKRAUMIUM, 22.0F, -2.8F))));
    /**
     * Speed -2.8 gives 1.2 attacks per second, faster than the koalith axe's 1.0.
     */
    public static final DeferredItem<AxeItem> SKRAUMIUM_AXE = ITEMS.register("skraumium_axe",
            () -> new AxeItem(NythoriaTiers.SKRAUMIUM, new Item.Properties()
                    .fireResistant()
                    .attributes(AxeItem.createAttributes(NythoriaTiers.SKRAUMIUM, 36.0F, -2.8F))));
    public static final DeferredItem<ShovelItem> SKRAUMIUM_SHOVEL = ITEMS.register("skraumium_shovel",
            () -> new ShovelItem(NythoriaTiers.SKRAUMIUM_UTILITY, new Item.Properties()
                    .fireResistant()
                    .attributes(ShovelItem.createAttributes(NythoriaTiers.SKRAUMIUM_UTILITY, 23.0F, -3.0F))));
    /**
     * Reuses the FendriteHoeItem class with the SKRAUMIUM_UTILITY tier, so any behavior that class
     * adds applies to this hoe too.
     */
    public static final DeferredItem<HoeItem> SKRAUMIUM_HOE = ITEMS.register("skraumium_hoe",
            () -> new FendriteHoeItem(NythoriaTiers.SKRAUMIUM_UTILITY, new Item.Properties()
                    .fireResistant()
                    .attributes(HoeItem.createAttributes(NythoriaTiers.SKRAUMIUM_UTILITY, -6.0F, 0.0F))));

    /**
     * Unlike the koalith and fendrite pieces, skraumium armor also sets Rarity.EPIC. Multiplier 66
     * gives 11 × 66 = 726 uses.
     */
    public static final DeferredItem<ArmorItem> SKRAUMIUM_HELMET = ITEMS.register("skraumium_helmet",
            () -> new ArmorItem(NythoriaArmorMaterials.SKRAUMIUM, ArmorItem.Type.HELMET, new Item.Properties()
                    .fireResistant()
                    .rarity(Rarity.EPIC)
                    .durability(ArmorItem.Type.HELMET.getDurability(66))));
    /**
     * 16 × 66 = 1056 uses.
     */
    public static final DeferredItem<ArmorItem> SKRAUMIUM_CHESTPLATE = ITEMS.register("skraumium_chestplate",
            () -> new ArmorItem(NythoriaArmorMaterials.SKRAUMIUM, ArmorItem.Type.CHESTPLATE, new Item.Properties()
                    .fireResistant()
                    .rarity(Rarity.EPIC)
                    .durability(ArmorItem.Type.CHESTPLATE.getDurability(66))));
    /**
     * 15 × 66 = 990 uses.
     */
    public static final DeferredItem<ArmorItem> SKRAUMIUM_LEGGINGS = ITEMS.register("skraumium_leggings",
            () -> new ArmorItem(NythoriaArmorMaterials.SKRAUMIUM, ArmorItem.Type.LEGGINGS, new Item.Properties()
                    .fireResistant()
                    .rarity(Rarity.EPIC)
                    .durability(ArmorItem.Type.LEGGINGS.getDurability(66))));
    /**
     * 13 × 66 = 858 uses.
     */
    public static final DeferredItem<ArmorItem> SKRAUMIUM_BOOTS = ITEMS.register("skraumium_boots",
            () -> new ArmorItem(NythoriaArmorMaterials.SKRAUMIUM, ArmorItem.Type.BOOTS, new Item.Properties()
                    .fireResistant()
                    .rarity(Rarity.EPIC)
                    .durability(ArmorItem.Type.BOOTS.getDurability(66))));

    /**
     * Stacks to 1 and uses the plain Item class, with no behavior of its own.
     */
    public static final DeferredItem<Item> FORGOTTEN_CORE = ITEMS.register("forgotten_core",
            () -> new Item(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC)));

    /**
     * Built as an AwakenedHeartItem, but the holder is typed as Item, so callers need a cast to
     * reach the subclass.
     */
    public static final DeferredItem<Item> AWAKENED_HEART = ITEMS.register("awakened_heart",
            () -> new AwakenedHeartItem(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC)));

    /**
     * Same single-stack epic properties as the core, built as a ForgottenSealItem.
     */
    public static final DeferredItem<Item> FORGOTTEN_SEAL = ITEMS.register("forgotten_seal",
            () -> new ForgottenSealItem(new Item.Properties().stacksTo(1).fireResistant().rarity(Rarity.EPIC)));

    /**
     * Setting the glint override to true draws the enchantment shimmer even though the item
     * carries no enchantments.
     */
    public static final DeferredItem<Item> FIRST_FORGOTTEN_HEART = ITEMS.register("first_forgotten_heart",
            () -> new Item(new Item.Properties().stacksTo(16).fireResistant().rarity(Rarity.EPIC)
                    .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)));

    public static final DeferredItem<SpawnEggItem> FORGE_ECHO_SPAWN_EGG = ITEMS.register(
            "forge_echo_spawn_egg",
            () -> new SpawnEggItem(
                    NythoriaEntities.FORGE_ECHO.get(),
                    0x322732,
                    0xF4B412,
                    new Item.Properties()
            )
    );

    public static final DeferredItem<SpawnEggItem> VAELTHORYN_SPAWN_EGG = ITEMS.register(
            "vaelthoryn_spawn_egg",
            () -> new SpawnEggItem(
                    NythoriaEntities.VAELTHORYN.get(),
                    0x252328,
                    0x81DBD7,
                    new Item.Properties()
            )
    );

    /**
     * Stacks to 16 with RARE rarity, built as a TinkerEmberItem.
     */
    public static final DeferredItem<Item> TINKER_EMBER = ITEMS.register("tinker_ember",
            () -> new TinkerEmberItem(new Item.Properties().stacksTo(16).fireResistant().rarity(Rarity.RARE)));

    /**
     * May be null, so read it only after checking for Cobblemon. The registry name
     * skrauminium_ball differs from skraumium_ball two lines below, so these are separate items
     * with capture rates 0.25 and 0.75.
     */
    public static final DeferredItem<Item> SKRAUMINIUM_BALL = ball("skrauminium_ball", 0.25f);
    public static final DeferredItem<Item> FENDRITE_BALL = ball("fendrite_ball", 0.5f);
    public static final DeferredItem<Item> SKRAUMIUM_BALL = ball("skraumium_ball", 0.75f);


    // === Pokémon Balls ===

    /** Enregistre une ball Cobblemon ; renvoie null si Cobblemon n'est pas chargé. */
    private static DeferredItem<Item> ball(String name, float captureRate) {
        // The mod list is checked once, while the class initializes. When Cobblemon is absent,
        // nothing is added to ITEMS under this name.
        if (!ModList.get().isLoaded("cobblemon")) return null;
        // makeItem sits inside the supplier, so it runs only after the loaded check has passed.
        // name serves as both the registry path and the argument to makeItem.
        return ITEMS.register(name, () -> NythoriaBalls.makeItem(name, captureRate));
    }

    private static DeferredItem<Item> simpleItem(String name, int stackSize) {
        // Sets no fire resistance or rarity; stackSize goes straight to stacksTo.
        return ITEMS.register(name, () -> new Item(new Item.Properties().stacksTo(stackSize)));
    }

    /**
     * withDefaultNamespace gives minecraft:<path>, so the template icons reuse vanilla's
     * empty-slot textures, for example minecraft:item/empty_slot_ingot.
     */
    private static ResourceLocation vanillaIcon(String path) {
        return ResourceLocation.withDefaultNamespace(path);
    }
}
