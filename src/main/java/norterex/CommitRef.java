package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Something naming a commit: a ref or a commit id, given to Git by its name.
 */
public interface CommitRef
{
	/** The name Git resolves to the commit, e.g. "refs/heads/master" or a hex id. */
	@NotNull
	String getName();

	/** The name as a revision argument of a Git command. */
	@NotNull
	default String getCommitId()
	{
		return getName();
	}
}
