// Stand-in for Minecraft's AdvancementHolder, written from Nythoria's calls; not the real class.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

/** A loaded advancement, known by its id. */
public record AdvancementHolder(ResourceLocation id) {
}
