package norterex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * A map that can also be read backwards: from a value to its key. Putting a key or value again
 * replaces its earlier pair.
 */
final class BiMap {

	private final Map forward = new HashMap();
	private final Map backward = new HashMap();

	public void put(Object key, Object value) {
		final Object oldValue = forward.remove(key);
		if (oldValue != null) {
			backward.remove(oldValue);
		}
		final Object oldKey = backward.remove(value);
		if (oldKey != null) {
			forward.remove(oldKey);
		}
		forward.put(key, value);
		backward.put(value, key);
	}

	@Nullable
	public Object get(Object key) {
		return forward.get(key);
	}

	/**
	 * The key stored with the value, or null.
	 */
	@Nullable
	public Object getRef(Object value) {
		return backward.get(value);
	}

	public Set keySet() {
		return forward.keySet();
	}

	public void clear() {
		forward.clear();
		backward.clear();
	}
}
