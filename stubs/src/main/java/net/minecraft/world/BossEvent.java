// Stand-in for Minecraft's BossEvent, written from Nythoria's calls; not the real class.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/** A boss bar: its name, progress (0 to 1), colour, overlay and screen effects. */
public abstract class BossEvent {
	protected Component name;
	protected float progress = 1.0F;
	protected BossBarColor color;
	protected BossBarOverlay overlay;
	protected boolean darkenScreen;
	protected boolean createWorldFog;

	/**
	 * Minecraft's BossEvent constructor also takes the bar's UUID, but this stub keeps no id.
	 */
	public BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
		this.name = name;
		this.color = color;
		this.overlay = overlay;
	}

	public void setName(Component name) {
		this.name = name;
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public void setColor(BossBarColor color) {
		this.color = color;
	}

	public void setOverlay(BossBarOverlay overlay) {
		this.overlay = overlay;
	}

	public BossEvent setDarkenScreen(boolean darkenScreen) {
		this.darkenScreen = darkenScreen;
		return this;
	}

	public BossEvent setCreateWorldFog(boolean createWorldFog) {
		this.createWorldFog = createWorldFog;
		return this;
	}

	public enum BossBarColor {
		BLUE,
		RED,
		PURPLE
	}

	public enum BossBarOverlay {
		PROGRESS,
		NOTCHED_6,
		NOTCHED_10
	}
}
