package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Holds one value, e.g. a result a callback hands out of a walk.
 */
public final class ResultHolder<T>
{
	@Nullable
	private volatile T value;

	public ResultHolder()
	{
	}

	public ResultHolder(@Nullable final T value)
	{
		this.value = value;
	}

	@Nullable
	public T get()
	{
		return value;
	}

	public void set(@Nullable final T value)
	{
		this.value = value;
	}
}
