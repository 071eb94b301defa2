/*
 * Links a local branch to its SVN path; RepositoryConfig builds these from SVN branch records.
 * mergeRef always holds the trunk ref, while getRef returns the tracked ref only when the branch
 * is tracking and that ref exists, and null otherwise.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SvnBranchMapping implements NamedRef
{
	private final RefName2 branch;
	private final RefName2 trackedRef;
	private final EntryInfo svnPath;
	private final RefName2 mergeRef;

	public SvnBranchMapping(@NotNull final RefName2 branch, @Nullable final RefName2 trackedRef,
		@NotNull final EntryInfo svnPath, @NotNull final RefName2 mergeRef)
	{
		this.branch = branch;
		this.trackedRef = trackedRef;
		this.svnPath = svnPath;
		this.mergeRef = mergeRef;
	}

	@NotNull
	public RefName2 getBranch()
	{
		return this.branch;
	}

	@Override @Nullable
	public RefName2 getRef()
	{
		return trackedRef;
	}

	@Override
	public String toString()
	{
		return branch + " " + trackedRef;
	}

	public EntryInfo getSvnPath()
	{
		return this.svnPath;
	}

	public RefName2 getMergeRef()
	{
		return this.mergeRef;
	}
}
