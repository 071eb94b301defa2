/*
 * A ref with its commit id and the ref it targets. The target defaults to the ref itself, so
 * isSynced is false only when a different target was given.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TrackedRef implements Ref2
{
	private final CommitId2 commitId;
	private final RefName2 ref;
	private final RefName2 targetRef;

	public TrackedRef(@NotNull final CommitId2 commitId, @NotNull final RefName2 ref, @Nullable final RefName2 targetRef)
	{
		this.commitId = commitId;
		this.ref = ref;
		this.targetRef = targetRef != null ? targetRef : ref;
	}

	@NotNull
	public CommitId2 getCommitId()
	{
		return this.commitId;
	}

	@Override @NotNull
	public RefName2 getRef()
	{
		return this.ref;
	}

	@NotNull
	public RefName2 getTargetRef()
	{
		return this.targetRef;
	}

	public boolean isSynced()
	{
		return ref.equals(targetRef);
	}

//=================================================================================================

	@Override
	public String toString()
	{
		// Prints the id followed by the ref in parentheses, as in <id>(<ref>).
		return commitId + "(" + ref + ")";
	}
}
