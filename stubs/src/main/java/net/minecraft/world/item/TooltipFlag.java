// Stand-in for Minecraft's TooltipFlag, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

public interface TooltipFlag {
	TooltipFlag NORMAL = new TooltipFlag() {
	};
}
