package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads and changes the branches and tags of a repository. An implementation that can't carry
 * out an operation throws RefException, so another one can be tried.
 */
public interface BranchOperations
{
	@Nullable
	RefName2 getCurrentBranch() throws RefException;

	/** The branches as Ref2. */
	@NotNull
	List listBranches() throws RefException;

	/** The tags as Ref2. */
	@NotNull
	List listTags() throws RefException;

	void createBranch(@NotNull RefName2 branch, @Nullable CommitRef startPoint, boolean force, @NotNull CommandOutput output) throws RefException;

	void deleteBranch(@NotNull RefName2 branch, @NotNull CommandOutput output) throws RefException;

	void renameBranch(String oldName, String newName, @NotNull CommandOutput output) throws RefException;

	void setUpstream(RefName2 branch, RefName2 upstream, @NotNull CommandOutput output) throws RefException;

	/** Removes the branch's upstream. */
	void clearTracking(@NotNull RefName2 branch, @NotNull CommandOutput output) throws RefException;

	void checkoutBranch(RefName2 branch, CommandOutput output) throws RefException;

	void createTag(@NotNull String name, @Nullable CommitRef target, boolean force, @Nullable String message, @NotNull CommandOutput output) throws DetailedException;

	void deleteTag(@NotNull String name, @NotNull CommandOutput output) throws RefException;

	@NotNull
	default List getBranches() throws RefException
	{
		return listBranches();
	}

	/** Branches and tags. */
	@NotNull
	default List getRefs() throws RefException
	{
		final List refs = new ArrayList(listBranches());
		refs.addAll(listTags());
		return refs;
	}

	default void removeBranch(@NotNull RefName2 branch, @NotNull CommandOutput output) throws RefException
	{
		deleteBranch(branch, output);
	}

	default void removeTag(@NotNull String name, @NotNull CommandOutput output) throws RefException
	{
		deleteTag(name, output);
	}

	default void setTracking(@NotNull RefName2 branch, @NotNull RefName2 upstream, @NotNull CommandOutput output) throws RefException
	{
		setUpstream(branch, upstream, output);
	}
}
