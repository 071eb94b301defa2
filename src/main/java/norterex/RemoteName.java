/*
 * A remote identified only by its name, plus a by-name comparison of any two identities.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public class RemoteName implements RemoteIdentity
{
	public static boolean isSameRemote(@Nullable final RemoteIdentity first, @Nullable final RemoteIdentity second)
	{
		// The same object, including both null, counts as the same remote, and a single null does
		// not; otherwise the names are compared with equalsNullSafe.
		return first == second ||
			first != null && second != null && CompareUtils2.equalsNullSafe(first.getRemoteName(), second.getRemoteName());
	}

	private final String name;

	public RemoteName(final String name)
	{
		this.name = name;
	}

	public String getRemoteName()
	{
		return this.name;
	}
}
