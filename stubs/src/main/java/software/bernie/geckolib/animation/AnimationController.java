// Stand-in for GeckoLib's AnimationController, written from Nythoria's calls; not the real class.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * One animation channel of an animatable. Each frame process() asks its state handler which
 * animation to play; a triggered animation overrides the handler until another one is triggered
 * or the controller is stopped, as the stand-in knows no animation lengths.
 */
public class AnimationController<T extends GeoEntity> {
	/** Picks the controller's animation each frame. */
	@FunctionalInterface
	public interface AnimationStateHandler<A extends GeoEntity> {
		PlayState handle(AnimationState<A> state);
	}

	private final T animatable;
	private final String name;
	private final int transitionTicks;
	private final AnimationStateHandler<T> stateHandler;
	private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
	private RawAnimation currentAnimation;
	private RawAnimation triggeredAnimation;

	public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
		this.animatable = animatable;
		this.name = name;
		this.transitionTicks = transitionTicks;
		this.stateHandler = stateHandler;
	}

	public String getName() {
		return name;
	}

	public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
		triggerableAnimations.put(name, animation);
		return this;
	}

	/** Starts the named triggerable animation; false if this controller has none by that name. */
	public boolean tryTriggerAnimation(String animName) {
		RawAnimation animation = triggerableAnimations.get(animName);
		if (animation == null)
			return false;
		triggeredAnimation = animation;
		currentAnimation = animation;
		return true;
	}

	public void setAnimation(RawAnimation animation) {
		currentAnimation = animation;
	}

	public RawAnimation getCurrentRawAnimation() {
		return currentAnimation;
	}

	public RawAnimation getTriggeredAnimation() {
		return triggeredAnimation;
	}

	public void stop() {
		triggeredAnimation = null;
		currentAnimation = null;
	}

	/** One frame: a triggered animation keeps playing; otherwise the handler picks, and STOP clears the animation. */
	public PlayState process(AnimationState<T> state) {
		if (triggeredAnimation != null) {
			currentAnimation = triggeredAnimation;
			return PlayState.CONTINUE;
		}
		PlayState result = stateHandler.handle(state.withController(this));
		if (result == PlayState.STOP)
			currentAnimation = null;
		return result;
	}
}
