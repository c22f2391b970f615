// Stand-in for Cobblemon's EventObservable, written from Nythoria's calls; not the real class.
package com.cobblemon.mod.common.api.reactive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import com.cobblemon.mod.common.api.Priority;

/** An event channel: keeps its subscribers and posts each event to them in priority order. */
public class EventObservable<T> {
	private record Subscriber<T>(Priority priority, Consumer<T> handler) {
	}

	private final List<Subscriber<T>> subscribers = new ArrayList<>();

	public void subscribe(Priority priority, Consumer<T> handler) {
		subscribers.add(new Subscriber<>(priority, handler));
		// Stable sort: subscribers of one priority keep their subscription order.
		subscribers.sort(Comparator.comparing(Subscriber::priority));
	}

	/** Hands {@code event} to every subscriber in turn; the host calls this where the game would. */
	public void post(T event) {
		for (Subscriber<T> s : List.copyOf(subscribers))
			s.handler().accept(event);
	}
}
