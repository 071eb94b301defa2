package norterex;

/**
 * The checks and the log of Preconditions under the names the submodule code uses.
 */
class Debug extends Preconditions
{
	static <T> T assertNotNull(T value)
	{
		return checkNotNull(value);
	}

	static void assertTrue(boolean condition)
	{
		check(condition);
	}
}
