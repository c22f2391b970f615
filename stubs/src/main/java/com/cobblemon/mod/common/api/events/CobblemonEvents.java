// Stand-in for Cobblemon's CobblemonEvents, written from Nythoria's calls; not the real class.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.pokeball.PokeBallCaptureCalculatedEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

public final class CobblemonEvents {
	/** Posted once a thrown ball's capture result has been worked out; subscribers may replace it. */
	public static final EventObservable<PokeBallCaptureCalculatedEvent> POKE_BALL_CAPTURE_CALCULATED = new EventObservable<>();

	private CobblemonEvents() {
	}
}
