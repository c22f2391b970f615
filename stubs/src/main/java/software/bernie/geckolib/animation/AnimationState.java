// Stand-in for GeckoLib's AnimationState, written from Nythoria's calls; not the real class.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoEntity;

/** What a controller's handler is told about the animatable this frame, and how it answers. */
public class AnimationState<T extends GeoEntity> {
	private final boolean isMoving;

	public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean isMoving) {
		this.isMoving = isMoving;
	}

	public boolean isMoving() {
		return isMoving;
	}

	/** Plays the animation and keeps playing; nothing is drawn, so the animation is not kept. */
	public PlayState setAndContinue(RawAnimation animation) {
		return PlayState.CONTINUE;
	}
}
