// Stand-in for Minecraft's ChestMenu, written from Nythoria's calls; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/** A chest's menu: rows of nine slots of a container, shown with the player's inventory. */
public class ChestMenu extends AbstractContainerMenu {
	private final Container container;
	private final int containerRows;

	public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
		super(type, containerId);
		this.container = container;
		this.containerRows = rows;
	}

	public static ChestMenu threeRows(int containerId, Inventory playerInventory, Container container) {
		return new ChestMenu(MenuType.GENERIC_9x3, containerId, playerInventory, container, 3);
	}

	public Container getContainer() {
		return container;
	}

	public int getRowCount() {
		return containerRows;
	}
}
