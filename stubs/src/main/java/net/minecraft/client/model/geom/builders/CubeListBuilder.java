// Stand-in for Minecraft's CubeListBuilder, written from Nythoria's calls; not the real class.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** Collects a part's boxes, each with the texture offset and mirror flag current when it was added. */
public class CubeListBuilder {
	/** One box: texture offset, corner, size and whether its UVs are mirrored. */
	public record Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth, boolean mirror) {
	}

	private final List<Cube> cubes = new ArrayList<>();
	private int texU;
	private int texV;
	private boolean mirror;

	public static CubeListBuilder create() {
		return new CubeListBuilder();
	}

	public CubeListBuilder texOffs(int u, int v) {
		texU = u;
		texV = v;
		return this;
	}

	public CubeListBuilder mirror() {
		return mirror(true);
	}

	public CubeListBuilder mirror(boolean mirror) {
		this.mirror = mirror;
		return this;
	}

	public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
		cubes.add(new Cube(texU, texV, x, y, z, width, height, depth, mirror));
		return this;
	}

	public List<Cube> getCubes() {
		return List.copyOf(cubes);
	}
}
