package norterex;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Maps whose keys are compared by identity, not by equals.
 */
public final class IdentityMaps {

	private IdentityMaps() {
	}

	public static <K, V> Map<K, V> create() {
		return new IdentityHashMap<K, V>();
	}
}
