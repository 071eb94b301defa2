/*
 * Finds the parents of a settings object by a breadth-first walk from the root. Each object writes
 * itself to a writer that records only the settings objects it holds, directly or in lists, and
 * those children are queued in turn. A parent is any walked object that has the target among its
 * children, matched by identity.
 */
package norterex;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Finds which objects of a settings document refer to a given object: walks the document from its
 * root by letting each object write itself to a writer that only notes the objects it contains.
 */
final class ReferenceCollector {
	private final Settings3 root;

	ReferenceCollector(@NotNull Settings3 root) {
		this.root = root;
	}

	/**
	 * The objects that contain target directly, each once, in walk order.
	 */
	@NotNull
	public Settings3[] collect(@NotNull Settings3 target) throws PropertyException {
		List referrers = new ArrayList();
		// Keyed by identity, so an object reached along several paths or through a cycle is
		// expanded once; put gives non-null on the second arrival.
		Map visited = new IdentityHashMap();
		List queue = new ArrayList();
		queue.add(this.root);
		while (!queue.isEmpty()) {
			Settings3 object = (Settings3) queue.remove(0);
			if (visited.put(object, object) != null)
				continue;
			List children = childrenOf(object);
			for (Iterator i = children.iterator(); i.hasNext(); ) {
				Settings3 child = (Settings3) i.next();
				// The contains check lists a parent once even when it holds the target under
				// several keys or list entries. The target is queued too, so the objects below it
				// are walked.
				if (child == target && !referrers.contains(object))
					referrers.add(object);
				queue.add(child);
			}
		}
		return (Settings3[]) referrers.toArray(new Settings3[referrers.size()]);
	}

	private static List childrenOf(Settings3 object) throws PropertyException {
		final List children = new ArrayList();
		SettingsWriter writer = new SettingsWriter() {
			public void writeObject(@NotNull String key, Settings3 value) {
				if (value != null)
					children.add(value);
			}

			public void writeString(@NotNull String key, String value) {
			}

			public void writeBoolean(@NotNull String key, boolean value) {
			}

			public void writeNullableBoolean(@NotNull String key, Boolean value) {
			}

			public void writeInt(@NotNull String key, int value) {
			}

			public void writeNullableInt(@NotNull String key, Integer value) {
			}

			public void writeLong(@NotNull String key, long value) {
			}

			public void writeList(@NotNull String key, List list) {
				if (list == null)
					return;
				for (Iterator i = list.iterator(); i.hasNext(); ) {
					Object element = i.next();
					if (element instanceof Settings3)
						children.add(element);
				}
			}

			public VariableSet getVariables() {
				return null;
			}
		};
		try {
			object.writeSettings(writer);
		} catch (PropertyException e) {
			throw e;
		} catch (SettingsException e) {
			throw new PropertyException(e.getMessage(), e);
		}
		return children;
	}
}
