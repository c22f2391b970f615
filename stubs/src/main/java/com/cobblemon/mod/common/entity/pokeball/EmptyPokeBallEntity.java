// Stand-in for Cobblemon's thrown Poké Ball, written from Nythoria's calls; not the real class.
package com.cobblemon.mod.common.entity.pokeball;

import com.cobblemon.mod.common.pokeball.PokeBall;

/** A thrown ball: here only which ball it is. */
public class EmptyPokeBallEntity {
	private final PokeBall pokeBall;

	public EmptyPokeBallEntity(PokeBall pokeBall) {
		this.pokeBall = pokeBall;
	}

	public PokeBall getPokeBall() {
		return pokeBall;
	}
}
