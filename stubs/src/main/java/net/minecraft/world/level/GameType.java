// Stand-in for Minecraft's GameType, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

/** A player's game mode, and the abilities each gives. */
public enum GameType {
	SURVIVAL,
	CREATIVE,
	ADVENTURE,
	SPECTATOR;

	/** Sets the abilities this mode gives; a creative player keeps flying if it was. */
	public void updatePlayerAbilities(Abilities abilities) {
		if (this == CREATIVE) {
			abilities.mayfly = true;
			abilities.instabuild = true;
			abilities.invulnerable = true;
		} else if (this == SPECTATOR) {
			abilities.mayfly = true;
			abilities.instabuild = false;
			abilities.invulnerable = true;
			abilities.flying = true;
		} else {
			abilities.mayfly = false;
			abilities.instabuild = false;
			abilities.invulnerable = false;
			abilities.flying = false;
		}
		abilities.mayBuild = this != ADVENTURE && this != SPECTATOR;
	}

	public boolean isCreative() {
		return this == CREATIVE;
	}
}
