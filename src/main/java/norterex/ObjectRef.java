/*
 * A commit target given by a bare id rather than a ref name, as FetchRefSpec.toTarget yields for a
 * hex source; its name and text are the hex id.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ObjectRef implements CommitRef
{
	private final CommitId2 commitId;

	public ObjectRef(@NotNull final CommitId2 commitId)
	{
		this.commitId = commitId;
	}

	@NotNull
	public String getName()
	{
		return commitId.getName();
	}

	@Override
	public String toString()
	{
		return commitId.toString();
	}

	public CommitId2 getId()
	{
		return commitId;
	}
}
