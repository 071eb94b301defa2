package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Objects read from SVN while a repository is open, by key. Without caching in the context
 * nothing is kept.
 */
public final class ObjectCache {

	private final boolean enabled;
	private final Map<Object, Object> objects = new HashMap<Object, Object>();

	private ObjectCache(boolean enabled) {
		this.enabled = enabled;
	}

	@NotNull
	public static ObjectCache create(@Nullable SvnContext context) {
		return new ObjectCache(context != null && context.isCaching());
	}

	@Nullable
	public synchronized Object get(@NotNull Object key) {
		return objects.get(key);
	}

	public synchronized void put(@NotNull Object key, @Nullable Object value) {
		if (enabled) {
			objects.put(key, value);
		}
	}

	public synchronized void clear() {
		objects.clear();
	}
}
