package norterex;

import java.util.IdentityHashMap;

/**
 * A map whose keys are compared by identity, so equal but distinct settings objects keep
 * separate entries.
 */
final class IdentityMap extends IdentityHashMap {
	IdentityMap() {
	}
}
