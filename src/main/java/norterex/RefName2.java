package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The full name of a Git ref, e.g. "refs/heads/master", telling local branches, remote branches
 * and tags apart. Equal names are equal refs.
 */
public final class RefName2 implements CommitRef
{
	public static final RefName2 HEAD = new RefName2(Constants.HEAD);
	/** No ref at all. */
	public static final RefName2 NONE = HEAD;
	/** Stands for all refs at once. */
	public static final RefName2 ALL = new RefName2(Constants.R_REFS + "*");

	@NotNull
	private final String fullName;

	private RefName2(@NotNull final String fullName)
	{
		this.fullName = fullName;
	}

	/** A full ref name; a name outside "refs/" other than HEAD is taken as local branch. */
	@NotNull
	public static RefName2 of(@NotNull final String name)
	{
		if (name.equals(Constants.HEAD))
			return HEAD;
		if (name.startsWith(Constants.R_REFS))
			return new RefName2(name);
		return forLocalBranch(name);
	}

	@NotNull
	public static RefName2 parse(@NotNull final String name)
	{
		return of(name);
	}

	@NotNull
	public static RefName2 fromName(@NotNull final String name)
	{
		return of(name);
	}

	@NotNull
	public static RefName2 fromString(@NotNull final String name)
	{
		return of(name);
	}

	/** The refs (RefName2 or full names) in name order. */
	@NotNull
	public static List of(@NotNull final Collection refs)
	{
		final List result = new ArrayList(refs.size());
		for (final Iterator it = refs.iterator(); it.hasNext(); ) {
			final Object ref = it.next();
			result.add(ref instanceof RefName2 ? ref : of(String.valueOf(ref)));
		}
		Collections.sort(result, (a, b) -> ((RefName2)a).fullName.compareTo(((RefName2)b).fullName));
		return result;
	}

	@NotNull
	public static RefName2 forLocalBranch(@NotNull final String branch)
	{
		return new RefName2(Constants.R_HEADS + branch);
	}

	@NotNull
	public static RefName2 fromBranchName(@NotNull final String branch)
	{
		return forLocalBranch(branch);
	}

	@NotNull
	public static RefName2 forRemoteBranch(@NotNull final String remote, @NotNull final String branch)
	{
		return new RefName2(Constants.R_REMOTES + remote + "/" + branch);
	}

	@NotNull
	public static RefName2 forTag(@NotNull final String tag)
	{
		return new RefName2(Constants.R_TAGS + tag);
	}

	/** A remote branch from a name like "origin/master" or a full name. */
	@NotNull
	public static RefName2 ofRemote(@NotNull final String name)
	{
		if (name.startsWith(Constants.R_REFS))
			return new RefName2(name);
		return new RefName2(Constants.R_REMOTES + name);
	}

	@NotNull
	public static RefName2 ofRemote(@NotNull final FilePath name)
	{
		return ofRemote(name.getPath());
	}

	/** The ref itself if it is a remote branch, else the remote branch of the same short name. */
	@NotNull
	public static RefName2 ofRemote(@NotNull final RefName2 ref)
	{
		return ref.isRemoteBranch() ? ref : ofRemote(ref.getShortName());
	}

	public static boolean isValidName(@Nullable final String name)
	{
		return name != null && (name.equals(Constants.HEAD) || Repository.isValidRefName(name));
	}

	@Nullable
	public static String shortName(@Nullable final RefName2 ref)
	{
		return ref != null ? ref.getShortName() : null;
	}

	@Nullable
	public static String toRefString(@Nullable final RefName2 ref)
	{
		return ref != null ? ref.fullName : null;
	}

	@Nullable
	public static CommitRecord toRecord(@Nullable final RefName2 ref)
	{
		return ref != null ? CommitRecord.of(ref.fullName) : null;
	}

	@Nullable
	public static CommitRecord toBranchRecord(@Nullable final RefName2 ref)
	{
		return toRecord(ref);
	}

	@Nullable
	public static RefName2 fromRecord(@Nullable final CommitRecord record)
	{
		return record != null ? of(record.getName()) : null;
	}

	@Nullable
	public static RefName2 fromBranchRecord(@Nullable final CommitRecord record)
	{
		return fromRecord(record);
	}

//=================================================================================================

	@NotNull
	public String getFullName()
	{
		return fullName;
	}

	@NotNull
	public String getPath()
	{
		return fullName;
	}

	/** Where the ref lies in the repository: its full name, e.g. "refs/remotes/origin/main". */
	@NotNull
	public String getUrl()
	{
		return fullName;
	}

	@NotNull
	public CommitRecord toRecord()
	{
		return CommitRecord.of(fullName);
	}

	/** The name without its "refs/heads/", "refs/remotes/" or "refs/tags/" prefix. */
	@NotNull
	public String getShortName()
	{
		if (isLocalBranch())
			return fullName.substring(Constants.R_HEADS.length());
		if (isRemoteBranch())
			return fullName.substring(Constants.R_REMOTES.length());
		if (isTag())
			return fullName.substring(Constants.R_TAGS.length());
		return fullName;
	}

	@NotNull
	public String getName()
	{
		return getShortName();
	}

	@NotNull
	public String getDisplayName()
	{
		return getShortName();
	}

	/** The branch without its remote for a remote branch ("master" of "origin/master"). */
	@NotNull
	public String getBranchName()
	{
		final String name = getShortName();
		if (!isRemoteBranch())
			return name;
		final int index = name.indexOf('/');
		return index >= 0 ? name.substring(index + 1) : name;
	}

	/** The remote of a remote branch ("origin" of "origin/master"), else null. */
	@Nullable
	public String getRemoteName()
	{
		if (!isRemoteBranch())
			return null;
		final String name = getShortName();
		final int index = name.indexOf('/');
		return index >= 0 ? name.substring(0, index) : name;
	}

	/** Orders local branches before remote branches, tags and other refs, each by name. */
	@NotNull
	public Comparable getSortKey()
	{
		final int group = isLocalBranch() ? 0 : isRemoteBranch() ? 1 : isTag() ? 2 : 3;
		return group + fullName;
	}

	public boolean isLocalBranch()
	{
		return fullName.startsWith(Constants.R_HEADS);
	}

	public boolean isBranch()
	{
		return isLocalBranch();
	}

	public boolean isLocal()
	{
		return isLocalBranch();
	}

	public boolean isRemoteBranch()
	{
		return fullName.startsWith(Constants.R_REMOTES);
	}

	public boolean isRemote()
	{
		return isRemoteBranch();
	}

	public boolean isTag()
	{
		return fullName.startsWith(Constants.R_TAGS);
	}

	/** True for a name Git accepts as ref name, or HEAD. */
	public boolean isValid()
	{
		return fullName.equals(Constants.HEAD) || Repository.isValidRefName(fullName);
	}

	/** The remote of a remote branch, else null. */
	@Nullable
	public RemoteName getRemote()
	{
		final String remote = getRemoteName();
		return remote != null ? new RemoteName(remote) : null;
	}

	/** HEAD, which names the current branch. */
	public boolean isHead()
	{
		return fullName.equals(Constants.HEAD);
	}

	/** A group of refs, named with a trailing '/', e.g. "refs/heads/feature/". */
	public boolean isFolder()
	{
		return fullName.endsWith("/");
	}

	/** Neither local branch nor tag: remote branches, HEAD or the stash. */
	public boolean isOther()
	{
		return !isLocalBranch() && !isTag();
	}

	@Override
	public boolean equals(final Object obj)
	{
		return obj instanceof RefName2 && ((RefName2)obj).fullName.equals(fullName);
	}

	@Override
	public int hashCode()
	{
		return fullName.hashCode();
	}

	@Override
	public String toString()
	{
		return getShortName();
	}
}
