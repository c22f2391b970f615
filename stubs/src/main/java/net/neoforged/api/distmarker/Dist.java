// Stand-in for NeoForge's Dist, written from Nythoria's calls; not the real enum.
package net.neoforged.api.distmarker;

public enum Dist {
	CLIENT,
	DEDICATED_SERVER
}
