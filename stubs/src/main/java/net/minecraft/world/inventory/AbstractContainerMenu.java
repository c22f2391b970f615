// Stand-in for Minecraft's AbstractContainerMenu, written from Nythoria's calls; not the real class.
package net.minecraft.world.inventory;

/** A menu a player has open, with its id. */
public abstract class AbstractContainerMenu {
	public final int containerId;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.containerId = containerId;
	}
}
