// Stand-in for Minecraft's AttributeModifier, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;

/** A change to an attribute's value, known by its id. */
public record AttributeModifier(ResourceLocation id, double amount, Operation operation) {
	public enum Operation {
		/** Added to the base value. */
		ADD_VALUE,
		/** The base value (after additions) times the amount, added. */
		ADD_MULTIPLIED_BASE,
		/** The running total times (1 + amount). */
		ADD_MULTIPLIED_TOTAL
	}
}
