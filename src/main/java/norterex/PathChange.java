package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * How an SVN revision changed a path: its action ('A' added, 'D' deleted, 'M' modified, 'R'
 * replaced) and the revision it was copied from, or -1.
 */
public final class PathChange
{
	@NotNull
	private final String path;
	private final long copyRevision;
	private final char action;
	private final boolean directory;

	public PathChange(@NotNull final String path, final long copyRevision, final char action, final boolean directory)
	{
		this.path = path;
		this.copyRevision = copyRevision;
		this.action = action;
		this.directory = directory;
	}

	@NotNull
	public String getPath()
	{
		return path;
	}

	public boolean isAdded()
	{
		return action == 'A';
	}

	public boolean isReplaced()
	{
		return action == 'R';
	}

	/** True if the path was copied from another one. */
	public boolean isCopied()
	{
		return copyRevision >= 0;
	}

	@Override
	public String toString()
	{
		return action + " " + path + (directory ? "/" : "") + (isCopied() ? " (from r" + copyRevision + ")" : "");
	}
}
