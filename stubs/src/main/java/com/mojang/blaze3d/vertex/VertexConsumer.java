// Stand-in for Minecraft's VertexConsumer, written from Nythoria's calls; not the real class.
package com.mojang.blaze3d.vertex;

/** What a buffer source hands out for a render type; nothing is drawn into it here. */
public interface VertexConsumer {
}
