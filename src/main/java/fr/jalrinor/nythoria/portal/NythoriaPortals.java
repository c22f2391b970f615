package fr.jalrinor.nythoria.portal;

import fr.jalrinor.nythoria.block.NythoriaBlocks;

import java.util.Iterator;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Portail de la Nythoria : pierre seuil, bloc de portail, feu jaune et allumeur oublié.
 */
public final class NythoriaPortals {

    private NythoriaPortals() {}

    /**
     * Strength -1 makes it unbreakable, the huge resistance makes it explosion-proof, and pistons
     * cannot push it.
     */
    public static final DeferredBlock<Block> THRESHOLD_STONE =
            NythoriaBlocks.BLOCKS.register("threshold_stone", () -> new Block(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .strength(-1.0f, 3600000.0f).noLootTable()
                    .sound(SoundType.DEEPSLATE)
                    .lightLevel(s -> 3)    // faible halo
                    .pushReaction(PushReaction.BLOCK)));

    public static final DeferredItem<BlockItem> THRESHOLD_STONE_ITEM =
            NythoriaBlocks.ITEMS.register("threshold_stone",
                    () -> new BlockItem(THRESHOLD_STONE.get(), new Item.Properties()));

    /**
     * noCollission lets entities enter the block so entityInside fires. Strength -1 makes it
     * unbreakable.
     */
    public static final DeferredBlock<NythoriaPortalBlock> PORTAL =
            NythoriaBlocks.BLOCKS.register("nythoria_portal", () -> new NythoriaPortalBlock(
                    BlockBehaviour.Properties.of().noCollission().strength(-1.0f)
                            .sound(SoundType.GLASS)
                            .lightLevel(s -> 11)   // halo tamisé
                            .pushReaction(PushReaction.BLOCK)
                            .noLootTable()));

    /**
     * Replaceable and instantly broken, and destroyed by pistons.
     */
    public static final DeferredBlock<YellowFireBlock> YELLOW_FIRE =
            NythoriaBlocks.BLOCKS.register("yellow_fire", () -> new YellowFireBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_YELLOW)
                    .replaceable().noCollission().instabreak()
                    .lightLevel(s -> 15)
                    .sound(SoundType.WOOL)
                    .pushReaction(PushReaction.DESTROY)
                    .noLootTable()));

    public static final DeferredItem<ForgottenLighterItem> LIGHTER =
            NythoriaBlocks.ITEMS.register("forgotten_lighter",
                    () -> new ForgottenLighterItem(new Item.Properties().durability(64)));

    /** Force le class-loading + l'enregistrement. */
    public static void init() {}

    private static boolean frame(Level level, BlockPos pos) {
        return level.getBlockState(pos).is(THRESHOLD_STONE.get());
    }

    /**
     * Existing portal blocks count as interior, so lighting an already lit frame succeeds again
     * and rewrites the sheet.
     */
    private static boolean inside(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        return s.isAir() || s.is(YELLOW_FIRE.get()) || s.is(PORTAL.get());
    }

    /** Tente d'allumer un portail valide dont l'intérieur touche 'pos' ; renvoie true si allumé. */
    public static boolean tryLight(Level level, BlockPos pos) {
        if (!inside(level, pos)) {
            return false;
        }
        // X is tried first, and the first axis whose frame validates is lit.
        for (Direction.Axis axis : new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Z}) {
            Direction right = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
            // Descend jusqu'au-dessus de la pierre sous
            BlockPos p = pos;
            int down = 0;
            // The descent stops after at most 21 blocks, and the cell below must then be threshold
            // stone.
            while (inside(level, p.below()) && down++ < 21) {
                p = p.below();
            }
            if (!frame(level, p.below())) {
                continue;
            }
            int left = 0;
            // Slides toward west (X axis) or north (Z axis) to the bottom-left interior corner.
            while (inside(level, p.relative(right.getOpposite())) && left++ < 21) {
                p = p.relative(right.getOpposite());
            }
            if (!frame(level, p.relative(right.getOpposite()))) {
                continue;
            }
            // Mesure largeur et hauteur
            BlockPos base = p;
            int width = 0;
            // Counting up to 22 makes an oversized opening fail the size test instead of being cut
            // at 21.
            while (width < 22 && inside(level, base.relative(right, width))) {
                width++;
            }
            int height = 0;
            while (height < 22 && inside(level, base.above(height))) {
                height++;
            }
            // Interior must be 2 to 21 wide and 3 to 21 tall.
            if (width < 2 || width > 21 || height < 3 || height > 21) {
                continue;
            }
            boolean valid = true;
            // Width and height were measured on one row and one column only. This full pass
            // rejects irregular openings: every interior cell must be open and every non-corner
            // border cell must be stone.
            for (int w = -1; w <= width && valid; w++) {
                for (int h = -1; h <= height && valid; h++) {
                    BlockPos c = base.relative(right, w).above(h);
                    boolean edge = w == -1 || w == width || h == -1 || h == height;
                    // Les coins du cadre ne sont pas vérifiés.
                    boolean corner = (w == -1 || w == width) && (h == -1 || h == height);
                    if (corner) {
                        continue;
                    }
                    if (edge) {
                        valid = frame(level, c);
                    } else {
                        valid = inside(level, c);
                    }
                }
            }
            if (!valid) {
                continue;
            }
            BlockState portalState = PORTAL.get().defaultBlockState().setValue(NythoriaPortalBlock.AXIS, axis);
            for (int w = 0; w < width; w++) {
                for (int h = 0; h < height; h++) {
                    // Only clients are told. No neighbour updates are sent while the sheet is
                    // filled cell by cell.
                    level.setBlock(base.relative(right, w).above(h), portalState,
                            Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Ancre d'arrivée pour une case donnée (x, z) : réutilise un portail proche s'il existe,
     * sinon pose la ruine "nythoria:portail_ruine" (terrain aplani, portail allumé).
     * Fallback : portail nu reconstruit.
     */
    public static BlockPos findOrBuildArrival(ServerLevel level, int x, int z) {
        // Loads the column's chunk before scanning.
        level.getChunk(x >> 4, z >> 4);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Portail déjà construit dans le voisinage ? On renvoie une case libre à côté de sa base.
        for (int dx = -16; dx <= 16; dx++) {
            for (int dz = -16; dz <= 16; dz++) {
                for (int y = 20; y <= 130; y++) {
                    cursor.set(x + dx, y, z + dz);
                    if (level.getBlockState(cursor).is(PORTAL.get())) {
                        BlockPos lower = cursor.immutable();
                        // Walks down to the lowest portal block, then returns the first horizontal
                        // neighbour with two blocks of air. Otherwise it returns the portal block
                        // itself.
                        while (level.getBlockState(lower.below()).is(PORTAL.get())) {
                            lower = lower.below();
                        }
                        for (Direction d : Direction.Plane.HORIZONTAL) {
                            BlockPos side = lower.relative(d);
                            if (level.getBlockState(side).isAir() && level.getBlockState(side.above()).isAir()) {
                                return side;
                            }
                        }
                        return lower;
                    }
                }
            }
        }
        // Rien de proche : terrain libre au-dessus du sol.
        int groundY = -1;
        // Scans downward from 130, so the first hit is the highest. It needs four air blocks above
        // a solid block and stops at y 11.
        for (int y = 130; y > 10 && groundY < 0; y--) {
            cursor.set(x, y, z);
            BlockState below = level.getBlockState(cursor.below());
            if (level.getBlockState(cursor).isAir()
                    && level.getBlockState(cursor.above()).isAir()
                    && level.getBlockState(cursor.above(2)).isAir()
                    && level.getBlockState(cursor.above(3)).isAir()
                    && below.isSolid()) {
                // on prend le sol libre le plus HAUT
                groundY = y;
            }
        }
        if (groundY < 0) {
            // With no suitable ground, y 50 is used as is.
            groundY = 50;
        }
        // Ruine disponible ? Elle pose son portail d'entrée actif.
        BlockPos ruin = placeRuin(level, x, groundY, z);
        if (ruin != null) {
            return ruin;
        }
        // Fallback : aplanir une petite zone + tracer un portail valide (axe X).
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState pad = NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get().defaultBlockState();
        // Clears a 6×5 area (x-2..x+3, z-2..z+2) five blocks high and paves the layer below it.
        for (int dx = -2; dx <= 3; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int h = 0; h <= 4; h++) {
                    level.setBlock(new BlockPos(x + dx, groundY + h, z + dz), air, Block.UPDATE_ALL);
                }
                level.setBlock(new BlockPos(x + dx, groundY - 1, z + dz), pad, Block.UPDATE_ALL);
            }
        }
        BlockState frame = THRESHOLD_STONE.get().defaultBlockState();
        // cadre autour d'un intérieur 2x3 : x et x+1, y = groundY..groundY+2
        for (int h = -1; h <= 3; h++) {
            level.setBlock(new BlockPos(x - 1, groundY + h, z), frame, Block.UPDATE_ALL);
            level.setBlock(new BlockPos(x + 2, groundY + h, z), frame, Block.UPDATE_ALL);
        }
        for (int dx = 0; dx <= 1; dx++) {
            level.setBlock(new BlockPos(x + dx, groundY - 1, z), frame, Block.UPDATE_ALL);
            level.setBlock(new BlockPos(x + dx, groundY + 3, z), frame, Block.UPDATE_ALL);
        }
        BlockState portal = PORTAL.get().defaultBlockState().setValue(NythoriaPortalBlock.AXIS, Direction.Axis.X);
        for (int dx = 0; dx <= 1; dx++) {
            for (int h = 0; h <= 2; h++) {
                level.setBlock(new BlockPos(x + dx, groundY + h, z), portal,
                        Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            }
        }
        // z+1 lies in front of the X-axis portal, inside the cleared area, so it is air.
        return new BlockPos(x, groundY, z + 1);
    }

    /** Pose la ruine de portail (structure NBT) à l'emplacement ; renvoie l'arrivée
     *  déduite du cadre de pierre seuil de la structure, ou null si la structure
     *  ou son cadre est absent. */
    private static BlockPos placeRuin(ServerLevel level, int x, int groundY, int z) {
        Optional<StructureTemplate> opt = level.getStructureManager()
                .get(ResourceLocation.fromNamespaceAndPath("nythoria", "portail_ruine"));
        if (opt.isEmpty()) {
            return null;
        }
        StructureTemplate template = opt.get();
        Vec3i size = template.getSize();
        // Centres the template on (x, z). Example: a size of 9 gives an origin at x-4.
        int originX = x - size.getX() / 2;
        int originZ = z - size.getZ() / 2;
        int baseY = groundY - 1; // le sol actuel se retrouve au niveau 0 du gabarit

        // Loads every chunk of the footprint plus a 4-block border before editing.
        for (int a = originX - 4; a < originX + size.getX() + 4; a++) {
            for (int b = originZ - 4; b < originZ + size.getZ() + 4; b++) {
                level.getChunk(a >> 4, b >> 4); // s'assure que les colonnes sont chargées
            }
        }
        BlockState fillStone = NythoriaBlocks.FORGOTTEN_STONE.get().defaultBlockState();
        // Déblaie la zone de la ruine et une bordure de 4 blocs, puis soutient le sol dessous.
        for (int a = originX - 4; a < originX + size.getX() + 4; a++) {
            for (int b = originZ - 4; b < originZ + size.getZ() + 4; b++) {
                // Distance à l'emprise du gabarit (0 ou moins à l'intérieur).
                int dist = Math.max(Math.max(originX - a, a - (originX + size.getX() - 1)),
                                    Math.max(originZ - b, b - (originZ + size.getZ() - 1)));
                // Hauteur à vider : pleine dans l'emprise, puis en pente sur la bordure.
                int clearHeight = dist <= 0 ? size.getY() + 2 : Math.max(0, (size.getY() + 2) - dist * 6);
                for (int y = baseY + 1; y <= baseY + clearHeight; y++) {
                    BlockPos here = new BlockPos(a, y, b);
                    var current = level.getBlockState(here);
                    // Bedrock is kept. Cave air is set with client updates only, so neighbours are
                    // not notified.
                    if (!current.is(Blocks.BEDROCK) && !current.isAir()) {
                        level.setBlock(here, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
                // Covers the footprint and its first ring. baseY is always set to stone, then up
                // to 16 more blocks below it until the first solid one.
                if (dist <= 1) {
                    // Remplit vers le bas jusqu'au premier bloc solide (au plus 16 blocs).
                    COLONNE:
                    for (int y = baseY, d = 0; d <= 16; y--, d++) {
                        BlockPos here = new BlockPos(a, y, b);
                        if (d > 0 && level.getBlockState(here).isSolid()) {
                            break COLONNE;
                        }
                        level.setBlock(here, fillStone, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(true);
        BlockPos origin = new BlockPos(originX, baseY, originZ);
        template.placeInWorld(level, origin, origin, settings, level.random, Block.UPDATE_CLIENTS);

        // Retrouve le cadre de pierre seuil placé par la structure
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        // Positions come back in world coordinates, transformed by the same settings used for
        // placement.
        Iterator<StructureTemplate.StructureBlockInfo> it =
                template.filterBlocks(origin, settings, THRESHOLD_STONE.get()).iterator();
        while (it.hasNext()) {
            BlockPos p = it.next().pos();
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            minZ = Math.min(minZ, p.getZ());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
            maxZ = Math.max(maxZ, p.getZ());
        }
        // In this case the ruin is still placed and the ground cleared, and the caller then builds
        // the bare portal as well.
        if (minX == Integer.MAX_VALUE) {
            return null; // cadre introuvable dans la structure
        }
        // Allume le cadre nous-mêmes via tryLight.
        BlockPos portalCenter = new BlockPos((minX + maxX) / 2, minY + 1, (minZ + maxZ) / 2);
        // The lighting result is ignored: the arrival is returned even if the frame does not
        // validate.
        tryLight(level, portalCenter); // (idempotent si déjà allumé)
        // Arrivée devant le portail : via +Z si le cadre s'étend en X, sinon via +X
        return (maxX - minX) >= (maxZ - minZ)
                ? new BlockPos(portalCenter.getX(), minY + 1, maxZ + 2)
                : new BlockPos(maxX + 2, minY + 1, portalCenter.getZ());
    }
}
