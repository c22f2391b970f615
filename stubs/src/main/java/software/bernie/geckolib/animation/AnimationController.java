// Stand-in for GeckoLib's AnimationController, written from Nythoria's calls; not the real class.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * One animation channel of an animatable. Each frame process() asks its state handler what to
 * play, unless a triggered animation plays: that one lasts until another one is triggered, as the
 * stand-in knows no animation lengths. Nothing is drawn: the animations are only kept.
 */
public class AnimationController<T extends GeoEntity> {
	/** Picks the controller's animation each frame. */
	@FunctionalInterface
	public interface AnimationStateHandler<A extends GeoEntity> {
		PlayState handle(AnimationState<A> state);
	}

	private final String name;
	private final AnimationStateHandler<T> stateHandler;
	private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
	private RawAnimation triggeredAnimation;
	private RawAnimation currentAnimation;

	public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
		this.name = name;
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
		return true;
	}

	/** The animation the handler chose; it plays until the handler chooses another. */
	public void setAnimation(RawAnimation animation) {
		currentAnimation = animation;
	}

	public RawAnimation getCurrentRawAnimation() {
		return currentAnimation;
	}

	public RawAnimation getTriggeredAnimation() {
		return triggeredAnimation;
	}

	/** One frame: a triggered animation keeps playing; otherwise the handler answers. */
	public PlayState process(AnimationState<T> state) {
		if (triggeredAnimation != null)
			return PlayState.CONTINUE;
		return stateHandler.handle(state.withController(this));
	}
}
