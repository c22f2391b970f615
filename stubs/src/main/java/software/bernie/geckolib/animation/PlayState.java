// Stand-in for GeckoLib's PlayState, written from Nythoria's calls; not the real class.
package software.bernie.geckolib.animation;

/** What a controller's state handler answers: keep playing, or stop. */
public enum PlayState {
	CONTINUE,
	STOP
}
