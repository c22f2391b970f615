// Stand-in for Minecraft's GuiGraphics, written from Nythoria's calls; not the real class.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** The screen's drawing surface; it records the fills asked of it and draws nothing. */
public class GuiGraphics {
	/** One gradient fill: the rectangle and its top and bottom ARGB colours. */
	public record Fill(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
	}

	private final int width;
	private final int height;
	private final List<Fill> fills = new ArrayList<>();

	public GuiGraphics(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int guiWidth() {
		return width;
	}

	public int guiHeight() {
		return height;
	}

	public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
		fills.add(new Fill(x1, y1, x2, y2, colorFrom, colorTo));
	}

	public List<Fill> fills() {
		return List.copyOf(fills);
	}
}
