/*
 * Holds the configured settings of one local branch: its remote, the ref it tracks, the raw merge
 * ref and the rebase flag. RepositoryConfig builds these while loading. As a NamedRef, a branch
 * reports its tracked ref, so it can be handled beside SVN branch mappings.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BranchConfig implements NamedRef
{
	private final RefName2 branch;
	private final RemoteConfig remote;
	private final RefName2 trackedRef;
	private final RefName2 mergeRef;
	/**
	 * Null when the rebase entry is missing or is not a boolean word.
	 */
	private final Boolean rebase;

	public BranchConfig(@NotNull final RefName2 branch, @Nullable final RemoteConfig remote,
		@Nullable RefName2 trackedRef, @Nullable final RefName2 mergeRef, @Nullable final Boolean rebase)
	{
		this.branch = branch;
		this.remote = remote;
		this.trackedRef = trackedRef;
		this.mergeRef = mergeRef;
		this.rebase = rebase;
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

	@Nullable
	public RemoteConfig getRemote()
	{
		return this.remote;
	}

	@Nullable
	public RefName2 getMergeRef()
	{
		return this.mergeRef;
	}

	@Nullable
	public Boolean getRebase()
	{
		return this.rebase;
	}
}
