// Stand-in for Minecraft's Enchantment, written from Nythoria's calls; not the real class.
package net.minecraft.world.item.enchantment;

/** Only named as the kind of the enchantment options a caller may pass; the stand-in registers none. */
public final class Enchantment {
	private Enchantment() {
	}
}
