// Stand-in for Minecraft's GameRenderer, written from Nythoria's calls; not the real class.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

/** Holds the main camera; draws nothing. */
public class GameRenderer {
	private final Camera mainCamera = new Camera();

	public Camera getMainCamera() {
		return mainCamera;
	}
}
