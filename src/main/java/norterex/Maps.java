/*
 * Gives a new, empty, unsynchronized HashMap on each newMap call.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates maps.
 */
final class Maps {
	private Maps() {
	}

	static Map newMap() {
		return new HashMap();
	}
}
