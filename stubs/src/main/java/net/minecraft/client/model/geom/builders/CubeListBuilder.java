// Stand-in for Minecraft's CubeListBuilder, written from Nythoria's calls; not the real class.
package net.minecraft.client.model.geom.builders;

/** Takes a part's boxes; the stand-in draws nothing, so it keeps none of them. */
public class CubeListBuilder {
	public static CubeListBuilder create() {
		return new CubeListBuilder();
	}

	public CubeListBuilder texOffs(int u, int v) {
		return this;
	}

	public CubeListBuilder mirror() {
		return this;
	}

	public CubeListBuilder mirror(boolean mirror) {
		return this;
	}

	public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
		return this;
	}
}
