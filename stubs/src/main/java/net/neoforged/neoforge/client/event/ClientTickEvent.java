// Stand-in for NeoForge's ClientTickEvent, written from Nythoria's calls; not the real class.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Fired on the game bus around each client tick. */
public abstract class ClientTickEvent extends Event {
	/** After the client tick. */
	public static class Post extends ClientTickEvent {
	}
}
