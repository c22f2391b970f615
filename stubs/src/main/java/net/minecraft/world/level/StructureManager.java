// Stand-in for Minecraft's StructureManager, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structure starts of a level: those a test or a run placed with {@link #addStart}, nothing more. */
public class StructureManager {
	private final List<StructureStart> starts = new ArrayList<>();

	public void addStart(StructureStart start) {
		starts.add(start);
	}

	public List<StructureStart> allStarts() {
		return List.copyOf(starts);
	}

	/** The starts of structures passing {@code filter} whose bounding box reaches into the chunk. */
	public List<StructureStart> startsForStructure(ChunkPos chunk, Predicate<Structure> filter) {
		List<StructureStart> found = new ArrayList<>();
		for (StructureStart start : starts)
			if (reaches(start, chunk) && filter.test(start.getStructure()))
				found.add(start);
		return found;
	}

	/** For each structure with a start reaching into the chunk, the packed chunk positions of those starts. */
	public Map<Structure, LongSet> referencesIn(ChunkPos chunk) {
		Map<Structure, LongSet> refs = new LinkedHashMap<>();
		for (StructureStart start : starts)
			if (reaches(start, chunk))
				refs.computeIfAbsent(start.getStructure(), s -> new LongOpenHashSet()).add(start.getChunkPos().toLong());
		return refs;
	}

	private static boolean reaches(StructureStart start, ChunkPos chunk) {
		BoundingBox box = start.getBoundingBox();
		return box.minX() <= chunk.getMaxBlockX() && box.maxX() >= chunk.getMinBlockX()
				&& box.minZ() <= chunk.getMaxBlockZ() && box.maxZ() >= chunk.getMinBlockZ();
	}
}
