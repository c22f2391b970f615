// Stand-in for Minecraft's MenuType, written from Nythoria's calls; not the real class.
package net.minecraft.world.inventory;

/** The kind of a menu; the stand-in knows only the three-row chest. */
public class MenuType<T extends AbstractContainerMenu> {
	public static final MenuType<ChestMenu> GENERIC_9x3 = new MenuType<>();

	private MenuType() {
	}
}
