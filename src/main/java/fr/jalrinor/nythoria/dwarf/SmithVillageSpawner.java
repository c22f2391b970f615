/*
 * Puts an AncientSmith and a runic forge into overworld villages as they are first generated.
 * Chunk loads only queue the packed position of new chunks that reference a village. The server
 * tick drains that queue a few entries at a time and scans the village pieces inside each chunk
 * for a smithing table, blast furnace or grindstone. The first such block with standing room
 * beside it becomes the forge, and the smith spawns next to it. Served villages are kept in saved
 * world data keyed by their start chunk, so later chunks of the same village are skipped.
 */
package fr.jalrinor.nythoria.dwarf;

import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.entity.NythoriaEntities;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Peuple les forges des villages : quand un chunk de village charge, remplace
 * la table de forge / le haut-fourneau / la meule du village par une forge
 * runique et fait apparaitre l'Ancien Forgeron a cote. Chaque village ne sert
 * qu'une fois (memorise en donnees du monde).
 */
@EventBusSubscriber(modid = "nythoria")
public final class SmithVillageSpawner {

    /**
     * Packed ChunkPos longs waiting for the tick handler; both handlers lock on it, so adds and
     * polls never overlap.
     */
    private static final ArrayDeque<Long> QUEUE = new ArrayDeque<>();

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Only freshly generated chunks count, so reloading explored land never queues anything.
        if (!event.isNewChunk() || !(event.getLevel() instanceof ServerLevel level)
                || level.dimension() != Level.OVERWORLD) {
            return;
        }
        ChunkAccess chunk = event.getChunk();
        // A chunk with no structure references can't hold a village piece; skipping it avoids the
        // registry lookup below.
        if (chunk.getAllReferences().isEmpty()) return;
        boolean anyVillage = chunk.getAllReferences().keySet().stream().anyMatch(structure ->
                level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                        .wrapAsHolder(structure).is(StructureTags.VILLAGE));
        if (anyVillage) {
            synchronized (QUEUE) {
                QUEUE.add(chunk.getPos().toLong());
            }
        }
    }

    @SubscribeEvent
    public static void onTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || level.dimension() != Level.OVERWORLD) {
            return;
        }
        // At most four queued chunks are handled per overworld tick, spreading the scan cost, and
        // the loop returns as soon as the queue is empty.
        for (int budget = 0; budget < 4; budget++) {
            Long key;
            synchronized (QUEUE) {
                key = QUEUE.poll();
            }
            if (key == null) return;
            ChunkPos pos = new ChunkPos(key);
            // An entry whose chunk is no longer loaded is dropped, not put back; other new chunks
            // of the same village may still be queued.
            if (level.hasChunk(pos.x, pos.z)) {
                process(level, pos);
            }
        }
    }

    /** Essaie de peupler les villages presents dans ce chunk (un seul par chunk). */
    private static void process(ServerLevel level, ChunkPos chunkPos) {
        Data data = Data.get(level);
        List<StructureStart> starts = level.structureManager().startsForStructure(chunkPos,
                structure -> level.registryAccess().registryOrThrow(Registries.STRUCTURE)
                        .wrapAsHolder(structure).is(StructureTags.VILLAGE));
        for (StructureStart start : starts) {
            if (!start.isValid()) continue;
            // Villages are keyed by their start chunk, so every chunk of one village maps to the
            // same entry in done.
            long startKey = start.getChunkPos().toLong();
            if (data.done.contains(startKey)) continue;
            // Spans the whole chunk column at full build height and is used only to clip pieces in
            // x and z.
            BoundingBox chunkBox = new BoundingBox(
                    chunkPos.getMinBlockX(), level.getMinBuildHeight(), chunkPos.getMinBlockZ(),
                    chunkPos.getMaxBlockX(), level.getMaxBuildHeight(), chunkPos.getMaxBlockZ());
            for (StructurePiece piece : start.getPieces()) {
                BoundingBox box = piece.getBoundingBox();
                if (!box.intersects(chunkBox)) continue;
                // Clipping keeps the scan inside this chunk: for chunk x 2 (blocks 32 to 47) and a
                // piece spanning 40 to 55, x runs from 40 to 47.
                int x0 = Math.max(box.minX(), chunkBox.minX());
                int x1 = Math.min(box.maxX(), chunkBox.maxX());
                int z0 = Math.max(box.minZ(), chunkBox.minZ());
                int z1 = Math.min(box.maxZ(), chunkBox.maxZ());
                // Heights come from the piece, so only the piece's own vertical span is scanned.
                for (BlockPos scan : BlockPos.betweenClosed(x0, box.minY(), z0, x1, box.maxY(), z1)) {
                    BlockState state = level.getBlockState(scan);
                    if ((state.is(Blocks.SMITHING_TABLE) || state.is(Blocks.BLAST_FURNACE)
                            || state.is(Blocks.GRINDSTONE)) && place(level, scan.immutable())) {
                        data.done.add(startKey);
                        data.setDirty();
                        // Returning on the first success means at most one village is served per
                        // processed chunk, even when several starts are listed.
                        return;
                    }
                }
            }
        }
    }

    /** Pose la forge runique, et le forgeron a cote. */
    private static boolean place(ServerLevel level, BlockPos anchor) {
        BlockPos spot = null;
        // Checks the four horizontal neighbours in Direction.Plane.HORIZONTAL order and takes the
        // first cell with two blocks of air over a solid block, room for the smith to stand.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos candidate = anchor.relative(dir);
            if (level.getBlockState(candidate).isAir()
                    && level.getBlockState(candidate.above()).isAir()
                    && level.getBlockState(candidate.below()).isSolid()) {
                spot = candidate;
                break;
            }
        }
        // Nothing in the world has changed yet at this point, so process can keep looking.
        if (spot == null) return false;
        // This clears the old block entity, such as the blast furnace's, before the forge replaces
        // the block. UPDATE_ALL updates neighbours and clients.
        level.removeBlockEntity(anchor);
        level.setBlock(anchor, NythoriaBlocks.RUNIC_FORGE.get().defaultBlockState(), Block.UPDATE_ALL);
        AncientSmith smith = NythoriaEntities.ANCIENT_SMITH.get().create(level);
        if (smith == null) return false;
        // Centred on the block, with a random facing and level pitch.
        smith.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5,
                level.random.nextFloat() * 360F, 0F);
        // No spawn data is passed, and MobSpawnType.STRUCTURE marks the smith as spawned with a
        // structure.
        smith.finalizeSpawn(level, level.getCurrentDifficultyAt(spot),
                MobSpawnType.STRUCTURE, null);
        // The forge block is passed as the smith's home.
        smith.setHome(anchor);
        level.addFreshEntity(smith);
        return true;
    }

    /** Village deja peuple - sauvegarde dans les donnees du monde. */
    public static final class Data extends SavedData {

        /**
         * Packed start-chunk positions of villages already served.
         */
        final Set<Long> done = new HashSet<>();

        static Data get(ServerLevel level) {
            // Loads this level's saved entry under the key nythoria_ancient_smiths, or creates an
            // empty one; the null data-fix type means no upgrade runs on load.
            return level.getDataStorage().computeIfAbsent(
                    new SavedData.Factory<>(Data::new, Data::load, null), "nythoria_ancient_smiths");
        }

        static Data load(CompoundTag tag, HolderLookup.Provider provider) {
            Data data = new Data();
            // getLongArray gives an empty array when the tag is missing, so a fresh save loads as
            // an empty set.
            for (long key : tag.getLongArray("Villages")) {
                data.done.add(key);
            }
            return data;
        }

        @Override
        public CompoundTag save(CompoundTag tag, HolderLookup.Provider provider) {
            // Written as a long array under Villages, the same key load reads back.
            tag.put("Villages", new LongArrayTag(done.stream().mapToLong(Long::longValue).toArray()));
            return tag;
        }
    }
}
