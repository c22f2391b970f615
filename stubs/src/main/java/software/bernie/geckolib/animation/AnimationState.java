// Stand-in for GeckoLib's AnimationState, written from Nythoria's calls; not the real class.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoEntity;

/** What a controller's handler is told about the animatable this frame, and how it answers. */
public class AnimationState<T extends GeoEntity> {
	private final boolean isMoving;
	private AnimationController<T> controller;

	public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean isMoving) {
		this.isMoving = isMoving;
	}

	public boolean isMoving() {
		return isMoving;
	}

	/** The controller whose handler is asked, set by the controller before it asks. */
	public AnimationState<T> withController(AnimationController<T> controller) {
		this.controller = controller;
		return this;
	}

	/** Sets the animation on the controller being asked and keeps playing. */
	public PlayState setAndContinue(RawAnimation animation) {
		controller.setAnimation(animation);
		return PlayState.CONTINUE;
	}
}
