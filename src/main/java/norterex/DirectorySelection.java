package norterex;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The nodes selected in the directory tree of a project window, with the kinds and states they
 * have. The tree view builds it when its selection changes.
 */
public final class DirectorySelection
{
	public static final DirectorySelection EMPTY = new DirectorySelection(Collections.emptyList(), Collections.emptySet(), Collections.emptySet(), false);

	@NotNull
	private final List nodes;
	@NotNull
	private final Set kinds;
	@NotNull
	private final Set states;
	private final boolean commitSelection;

	/**
	 * @param nodes the selected nodes (TreeNode)
	 * @param kinds the ChangeKind3 of the selected nodes
	 * @param states the FileState of the selected nodes
	 * @param commitSelection whether the selection lies on the commits of the tree (local and
	 * remote branches, stashes) rather than on directories
	 */
	public DirectorySelection(@NotNull final List nodes, @NotNull final Set kinds, @NotNull final Set states, final boolean commitSelection)
	{
		this.nodes = Collections.unmodifiableList(nodes);
		this.kinds = Collections.unmodifiableSet(kinds);
		this.states = Collections.unmodifiableSet(states);
		this.commitSelection = commitSelection;
	}

	@NotNull
	public List getSelectedDirectories()
	{
		return nodes;
	}

	public boolean isSingleSelection()
	{
		return nodes.size() == 1;
	}

	/** The node if exactly one is selected, else null. */
	@Nullable
	public TreeNode getSelected()
	{
		return isSingleSelection() ? (TreeNode)nodes.get(0) : null;
	}

	/** The node if exactly one is selected, else null; typed as the caller takes it (a Change). */
	@Nullable
	public <T extends TreeNode> T getSingle()
	{
		return (T)getSelected();
	}

	/** The node if exactly one is selected, else null; typed as the caller takes it (a Change). */
	@Nullable
	public <T extends TreeNode> T getChange()
	{
		return (T)getSelected();
	}

	@Nullable
	public TreeNode getSingleDirectory()
	{
		return getSelected();
	}

	public boolean isCommitSelection()
	{
		return commitSelection;
	}

	/** True if something is selected and all of it has one of the given kinds (ChangeKind3). */
	public boolean containsOnly(@NotNull final Set allowedKinds)
	{
		return !kinds.isEmpty() && allowedKinds.containsAll(kinds);
	}

	/** True if some selected node has one of the given kinds (ChangeKind3). */
	public boolean containsAny(@NotNull final Set wantedKinds)
	{
		return !Collections.disjoint(kinds, wantedKinds);
	}

	/** True if something is selected and all of it is in one of the given states (FileState). */
	public boolean matchesStates(@NotNull final Set allowedStates)
	{
		return !states.isEmpty() && allowedStates.containsAll(states);
	}
}
