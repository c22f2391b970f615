// Stand-in for Minecraft's MapDecorationType, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.ResourceLocation;

/** A kind of mark drawn on a map, by its asset id. */
public record MapDecorationType(ResourceLocation assetId) {
}
