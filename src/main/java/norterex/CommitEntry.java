/*
 * Immutable pairing of a commit id with a file path; neither value is checked, and the annotations
 * only mark both as required.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class CommitEntry
{
	private final CommitId2 commitId;
	private final FilePath ref;

	public CommitEntry(@NotNull final CommitId2 commitId, @NotNull final FilePath ref)
	{
		this.commitId = commitId;
		this.ref = ref;
	}

	@NotNull
	public CommitId2 getCommitId()
	{
		return this.commitId;
	}

	@NotNull
	public FilePath getRef()
	{
		return this.ref;
	}
}
