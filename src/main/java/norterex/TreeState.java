package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Which version of the files is meant: the working tree, the index, or the tree of a commit,
 * given by its id or by a ref.
 */
public final class TreeState
{
	public static final TreeState WORKING_TREE = new TreeState(null, null, "working tree");
	/** The tree of HEAD, the commit the working tree is based on. */
	public static final TreeState WORKING = forRef(RefName2.HEAD);
	public static final TreeState INDEX = new TreeState(null, null, "index");

	@Nullable
	private final CommitId2 commitId;
	@Nullable
	private final RefName2 refName;
	@NotNull
	private final String name;

	private TreeState(@Nullable final CommitId2 commitId, @Nullable final RefName2 refName, @NotNull final String name)
	{
		this.commitId = commitId;
		this.refName = refName;
		this.name = name;
	}

	/** The tree of the commit the ref points to when it is read. */
	@NotNull
	public static TreeState forRef(@NotNull final RefName2 refName)
	{
		return new TreeState(null, refName, refName.getFullName());
	}

	@NotNull
	public static TreeState forCommit(@NotNull final CommitId2 commitId)
	{
		return new TreeState(commitId, null, commitId.getName());
	}

	/** The commit, or null for the working tree, the index and refs. */
	@Nullable
	public CommitId2 getCommitId()
	{
		return commitId;
	}

	/** The ref, or null for the working tree, the index and commits. */
	@Nullable
	public RefName2 getRefName()
	{
		return refName;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof TreeState) || commitId == null && refName == null)
			return false;
		final TreeState that = (TreeState)obj;
		return commitId != null ? commitId.equals(that.commitId) : refName.equals(that.refName);
	}

	@Override
	public int hashCode()
	{
		return commitId != null ? commitId.hashCode() : refName != null ? refName.hashCode() : name.hashCode();
	}

	/** The description used in messages, e.g. "working tree". */
	@NotNull
	public String getMessage()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
