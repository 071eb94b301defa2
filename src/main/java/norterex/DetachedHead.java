/*
 * Represents HEAD resolved to a commit, together with a branch ref. Its ref is always HEAD and its
 * target is that branch ref.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class DetachedHead implements Ref2
{
	private final CommitId2 commitId;
	private final RefName2 branchRef;

	public DetachedHead(@NotNull final CommitId2 commitId, @NotNull final RefName2 branchRef)
	{
		this.commitId = commitId;
		this.branchRef = branchRef;
	}

	@NotNull
	public CommitId2 getCommitId()
	{
		return commitId;
	}

	@Override @NotNull
	public RefName2 getRef()
	{
		return RefName2.HEAD;
	}

	@Override @NotNull
	public RefName2 getTarget()
	{
		return getBranchRef();
	}

	@NotNull
	public RefName2 getBranchRef()
	{
		return branchRef;
	}

	/**
	 * True only when the stored branch ref is HEAD itself, since getRef always returns
	 * RefName2.HEAD.
	 */
	public boolean isHead()
	{
		return getRef().equals(branchRef);
	}

//=================================================================================================

	@Override
	public String toString()
	{
		return commitId + "(HEAD)";
	}
}
