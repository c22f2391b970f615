// Stand-in for Cobblemon's EventObservable, written from Nythoria's calls; not the real class.
package com.cobblemon.mod.common.api.reactive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.cobblemon.mod.common.api.Priority;

/** An event channel: keeps its subscribers and posts each event to them in subscription order (one priority exists here). */
public class EventObservable<T> {
	private final List<Consumer<T>> subscribers = new ArrayList<>();

	public void subscribe(Priority priority, Consumer<T> handler) {
		subscribers.add(handler);
	}

	/** Hands {@code event} to every subscriber in turn; the host calls this where the game would. */
	public void post(T event) {
		for (Consumer<T> handler : List.copyOf(subscribers))
			handler.accept(event);
	}
}
