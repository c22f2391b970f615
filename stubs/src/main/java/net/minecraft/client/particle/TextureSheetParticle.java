// Stand-in for Minecraft's TextureSheetParticle, written from Nythoria's calls; not the real class.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A particle drawn as one square sprite of a given size; nothing is drawn, so no sprite is picked. */
public abstract class TextureSheetParticle extends Particle {
	protected float quadSize;

	protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
		super(level, x, y, z, xSpeed, ySpeed, zSpeed);
	}

	/** Would pick the sprite matching this particle's age; there is no sprite to pick. */
	public void setSpriteFromAge(SpriteSet sprites) {
	}
}
