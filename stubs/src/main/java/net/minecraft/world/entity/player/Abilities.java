// Stand-in for Minecraft's Abilities, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.player;

/** What a player may do: fly, build instantly, take no damage, build at all. */
public class Abilities {
	public boolean invulnerable;
	public boolean flying;
	public boolean mayfly;
	public boolean instabuild;
	public boolean mayBuild = true;
}
