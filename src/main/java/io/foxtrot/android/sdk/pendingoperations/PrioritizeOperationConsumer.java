/*
 * Moves a value to the front of a mutable list when the value is present; an absent value leaves
 * the list unchanged.
 */
package io.foxtrot.android.sdk.pendingoperations;

import io.foxtrot.deps.annimon.stream.function.Consumer;

import java.util.List;

public final class PrioritizeOperationConsumer implements Consumer<String> {
	private final List<String> queue;

	public PrioritizeOperationConsumer(List<String> queue) {
		this.queue = queue;
	}

	@Override
	public void accept(String value) {
		if(queue.contains(value)) {
			// Removes only the first occurrence of the value.
			queue.remove(value);
			queue.add(0, value);
		}
	}
}
