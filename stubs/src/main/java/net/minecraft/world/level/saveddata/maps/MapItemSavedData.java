// Stand-in for Minecraft's MapItemSavedData, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.MapDecorations;

/** A map's data; the stand-in keeps only the target marks, on the map stack itself. */
public class MapItemSavedData {
	/** Marks {@code target} on the map stack under {@code id}. */
	public static void addTargetDecoration(ItemStack stack, BlockPos target, String id, Holder<MapDecorationType> type) {
		MapDecorations marks = stack.get(DataComponents.MAP_DECORATIONS);
		if (marks == null)
			marks = MapDecorations.EMPTY;
		stack.set(DataComponents.MAP_DECORATIONS, marks.withDecoration(id, new MapDecorations.Entry(type, target.getX(), target.getZ(), 180.0F)));
	}
}
