package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Maps keys to sets of values, in the order they were added. A key without values is absent.
 */
public final class Results
{
	private final Map map = new LinkedHashMap();

	private Results()
	{
	}

	@NotNull
	public static Results create()
	{
		return new Results();
	}

	private Set valuesOf(final Object key)
	{
		Set values = (Set)map.get(key);
		if (values == null) {
			values = new LinkedHashSet();
			map.put(key, values);
		}
		return values;
	}

	/** Adds the value to the key's values. */
	public synchronized void add(final Object key, final Object value)
	{
		valuesOf(key).add(value);
	}

	/** Adds all the values to the key's values. */
	public synchronized void add(final Object key, @NotNull final Collection values)
	{
		if (!values.isEmpty())
			valuesOf(key).addAll(values);
	}

	public void put(final Object key, final Object value)
	{
		add(key, value);
	}

	/** A copy of the key's values; empty for an unknown key. */
	@NotNull
	public synchronized Set get(final Object key)
	{
		final Set values = (Set)map.get(key);
		return values != null ? new LinkedHashSet(values) : Collections.emptySet();
	}

	@NotNull
	public Set getEntries(final Object key)
	{
		return get(key);
	}

	public synchronized boolean contains(final Object key)
	{
		return map.containsKey(key);
	}

	/** Removes the key with all its values. */
	public synchronized void remove(final Object key)
	{
		map.remove(key);
	}

	/** Removes one value of the key; the key goes with its last value. */
	public synchronized void removeRef(final Object key, final Object value)
	{
		final Set values = (Set)map.get(key);
		if (values != null && values.remove(value) && values.isEmpty())
			map.remove(key);
	}

	public synchronized void clear()
	{
		map.clear();
	}

	/** A copy of the keys. */
	@NotNull
	public synchronized Set keys()
	{
		return new LinkedHashSet(map.keySet());
	}

	@NotNull
	public Set keySet()
	{
		return keys();
	}

	@NotNull
	public Set getPaths()
	{
		return keys();
	}
}
