// Stand-in for Cobblemon's capture-calculated event, written from Nythoria's calls; not the real class.
package com.cobblemon.mod.common.api.events.pokeball;

import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;

/** A thrown ball and the capture result worked out for it, which subscribers may replace. */
public class PokeBallCaptureCalculatedEvent {
	private final EmptyPokeBallEntity pokeBallEntity;
	private CaptureContext captureResult;

	public PokeBallCaptureCalculatedEvent(EmptyPokeBallEntity pokeBallEntity, CaptureContext captureResult) {
		this.pokeBallEntity = pokeBallEntity;
		this.captureResult = captureResult;
	}

	public EmptyPokeBallEntity getPokeBallEntity() {
		return pokeBallEntity;
	}

	public CaptureContext getCaptureResult() {
		return captureResult;
	}

	public void setCaptureResult(CaptureContext captureResult) {
		this.captureResult = captureResult;
	}
}
