package norterex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks told of a value, in the order they were added. Listeners may be added or removed
 * while the list notifies them.
 */
public final class ListenerList {

	private final List<ValueCallback> listeners = new CopyOnWriteArrayList<ValueCallback>();

	public void add(@NotNull ValueCallback listener) {
		listeners.add(listener);
	}

	public void addListener(@NotNull ValueCallback listener) {
		add(listener);
	}

	public void remove(@NotNull ValueCallback listener) {
		listeners.remove(listener);
	}

	public void removeListener(@NotNull ValueCallback listener) {
		remove(listener);
	}

	/** Hands the value to every listener. */
	public void fire(Object value) {
		for (ValueCallback listener : listeners) {
			listener.accept(value);
		}
	}

	public void notifyListeners(Object value) {
		fire(value);
	}

	public boolean isEmpty() {
		return listeners.isEmpty();
	}
}
