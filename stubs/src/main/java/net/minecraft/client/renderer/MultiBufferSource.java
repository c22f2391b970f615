// Stand-in for Minecraft's MultiBufferSource, written from Nythoria's calls; not the real class.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out a buffer per render type. */
public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType type);

	/** The stand-in's one source: it draws nothing and records the render types asked for, in order. */
	final class Recording implements MultiBufferSource {
		private final List<RenderType> asked = new ArrayList<>();

		@Override
		public VertexConsumer getBuffer(RenderType type) {
			asked.add(type);
			return new VertexConsumer() {
			};
		}

		public List<RenderType> asked() {
			return List.copyOf(asked);
		}
	}
}
