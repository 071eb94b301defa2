/*
 * Builds a panel for one repository: a graph root chooser above a commit list table, with the
 * graph controller, branch controller and table kept in step. The constructor loads the cached
 * graph model and wires GraphController, BranchController and GraphRootChooser around one shared
 * BranchModel. createComponent must run before any method that touches repositoryList, because
 * that field is set only there. A refresh runs as a RefreshOperation; its prepareResult picks how
 * much of the log to reload and returns a RepositorySelectionHandler for reselecting rows.
 */
package norterex;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

public final class RepositoryChooser
		implements ActivityListener
{
	private final BranchController model;
	private final LogContext context;
	private final DialogOwner project;
	private final Attributes owner;
	private final RepositoryScope source;
	private final GraphController state;
	private final GraphRootChooser toolbar;
	/**
	 * Package-visible so that RepositorySelectionHandler can read and set the selection; null
	 * until createComponent.
	 */
	ListTable repositoryList;
	/**
	 * When set, this commit is added to the commits passed to each later log load, until it is
	 * replaced.
	 */
	private CommitId2 preselected;
	private final CommitView resources;

	public RepositoryChooser(RepositoryScope repositoryscope, LogContext context, DialogOwner dialogowner)
	{
		super();
		if(repositoryscope == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(context == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if(dialogowner == null)
		{
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		source = repositoryscope;
		this.context = context;
		project = dialogowner;
		owner = context.getRefTools();
		resources = context.createCommitView(repositoryscope.getRepository().getRepo());
		CommitGraphModel graphmodel = context.getGraphCache().loadModel(repositoryscope.getRepository(), false);
		BranchModel branchmodel = new BranchModel(resources);
		// The same BranchModel goes to both the GraphController and the BranchController, and this
		// chooser is passed in as the activity listener.
		state = new GraphController(graphmodel, new RootSource(), branchmodel, context.getRefTools(), context.getPreferences(), repositoryscope.getRepository().getRepo(), this, dialogowner);
		model = new BranchController(state, branchmodel, resources);
		toolbar = GraphRootChooser.create(model, context.getModel(), dialogowner);
	}

	public void onActive()
	{
		Diagnostics.log("");
	}

	public void onIdle()
	{
	}

	public RefName2 getLocation()
	{
		return model.getHead();
	}

	/**
	 * The two removals together drop every row without commit info: one takes those with children,
	 * the other those without. So the result holds only commit rows, ordered by
	 * ReversedEntryComparator, and the order of the two calls does not matter.
	 */
	public List getRepositoryItems()
	{
		List list = getSortedItems();
		removeItemsWithChildren(list);
		removeEmptyItems(list);
		return list;
	}

	/**
	 * Returns a row only when exactly one commit row is selected. Two selected commits, or none,
	 * give null. The cast requires the table's row items to implement RepositoryEntry.
	 */
	public RepositoryEntry getSelectedRepository()
	{
		List list = getRepositoryItems();
		return list.size() != 1 ? null : (RepositoryEntry)list.get(0);
	}

	public void applyFilter(Action3 action)
	{
		repositoryList.removeKeyBinding(action);
	}

	public ListTable getListView()
	{
		return repositoryList;
	}

	public CommitGraphModel getSettings()
	{
		CommitGraphModel commitgraphmodel = state.getModel();
		if(commitgraphmodel == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return commitgraphmodel;
		}
	}

	/**
	 * A null string is ignored; any other string is parsed as a ref and selected as the graph
	 * root.
	 */
	public void setLocation(String s)
	{
		if(s != null)
		{
			model.select(GraphRoot.fromRef(RefName2.fromString(s)));
		}
	}

	public void setListEnabled(boolean flag)
	{
		repositoryList.setSingleSelection(flag);
	}

	public void setPreselected(CommitId2 commitid)
	{
		preselected = commitid;
	}

	public void refresh()
	{
		refreshWithProgress(false);
	}

	public RefreshResult prepareRefreshResult()
			throws DetailedException
	{
		RefreshResult r = prepareResult(false);
		if(r == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return r;
		}
	}

	public void resetState()
	{
		state.cancel();
	}

	public void refreshWithProgress(boolean flag)
	{
		// The flag becomes RefreshOperation's force flag; true leads to a full reinitialization in
		// prepareResult.
		TaskRunner.run(new RefreshOperation(this, project, flag), owner, "Refresh", true, project);
	}

	public JComponent createComponent(Container container)
	{
		JComponent jcomponent = ComponentFactory3.addPanel(container);
		JComponent jcomponent1 = toolbar.createComponent(jcomponent);
		repositoryList = new ListTable(context.getDateSettings(), resources.getModel(), context.getColorScheme(), source.hasEntries(), false);
		// The table is registered as the state's callback before its component is built with the
		// state's change listener.
		state.setCallback(repositoryList);
		JComponent jcomponent2 = repositoryList.createComponent(state.createChangeListener(), jcomponent);
		// One stretching column: the toolbar on row 0, a padding row, and the table on stretching
		// row 2.
		GridBuilder r = new GridBuilder(jcomponent);
		r.addStretchColumn();
		r.addRow();
		r.addDefaultRowPadding();
		r.addStretchRow();
		r.placeComponent(jcomponent1, 0, 0);
		r.placeComponent(jcomponent2, 2, 0);
		return jcomponent;
	}

	/**
	 * Keeps the same commit rows as getRepositoryItems. Throws a ValidationException with no
	 * message when none are selected and one with message s when more than one is; exactly one
	 * passes.
	 */
	public void validateSelection(String s)
			throws ValidationException
	{
		List list = getSortedItems();
		removeEmptyItems(list);
		removeItemsWithChildren(list);
		if(list.isEmpty())
		{
			throw new ValidationException();
		}
		if(list.size() > 1)
		{
			throw new ValidationException(s);
		}
		else
		{
			return;
		}
	}

	public void addComponents(MnemonicAssigner mnemonicassigner)
	{
		toolbar.updateSelection(mnemonicassigner);
	}

	final RefreshResult prepareResult(boolean flag)
			throws DetailedException
	{
		CommandParams pathparams = context.getPreferences().openRepository(source.getRepository().getRepo());
		try
		{
			CommitGraphModel commitgraphmodel = state.getModel();
			LoadMode loadMode;
			// Force means a full reinitialization. Otherwise the loaded model's HEAD and refs,
			// mapped ref name to commit, are compared with the repository's current HEAD and
			// filtered refs. A difference, a model with no HEAD, or a commit list that differs
			// from the merge heads gives REINITIALIZE; only a full match keeps NORMAL. For
			// example, one branch that has moved to a new commit makes the maps unequal.
			if(flag)
			{
				loadMode = LoadMode.REINITIALIZE_FULL;
			}
			else
			{
				BranchOperations branchoperations = pathparams.getBranchOperations();
				Map indexByLocation1 = indexByLocation(commitgraphmodel.getHead(), commitgraphmodel.getRefs());
				GitRepository gitmepository = pathparams.getGitRepository();
				Map indexByLocation2 = indexByLocation(gitmepository.getHeadCommitId(), CommitGraphModel.filterRefs(branchoperations.getRefs()));
				List mergeHeads = gitmepository.getMergeHeads(true);
				if(!indexByLocation1.equals(indexByLocation2) || commitgraphmodel.getHead() == null || !CompareUtils2.equalsNullSafe(commitgraphmodel.getCommitList(), mergeHeads))
				{
					loadMode = LoadMode.REINITIALIZE;
				}
				else
				{
					loadMode = LoadMode.NORMAL;
				}
			}
			// Extra commits for the load: the preselected one and, if present, the branch
			// controller's target. With no preselection the list stays empty, even when a target
			// exists.
			ArrayList arraylist = new ArrayList();
			if(preselected != null)
			{
				arraylist.add(preselected);
				CommitId2 commitid = model.getTargetCommit();
				if(commitid != null)
				{
					arraylist.add(commitid);
				}
			}
			state.loadLog(pathparams, arraylist, loadMode, false);
		}
		finally
		{
			// Closes the parameters even when loading throws, so no repository handle is left
			// open.
			pathparams.close();
		}
		RepositorySelectionHandler h = new RepositorySelectionHandler(this);
		if(h == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		else
		{
			return h;
		}
	}

	/**
	 * Maps HEAD to the given commit when there is one, then each ref name to its commit; a later
	 * ref with the same name overwrites the earlier one. The put sits in the loop's update clause
	 * and runs after the body assigns ref.
	 */
	private Map indexByLocation(CommitId2 commitid, Collection collection)
	{
		HashMap hashmap = new HashMap();
		if(commitid != null)
		{
			hashmap.put(RefName2.HEAD, commitid);
		}
		Ref2 ref;
		for(Iterator iterator = collection.iterator(); iterator.hasNext(); hashmap.put(ref.getRef(), ref.getCommitId()))
		{
			ref = (Ref2)iterator.next();
		}

		return hashmap;
	}

	/**
	 * Sorts the list returned by getSelectedElements in place, and callers then remove from it
	 * through Iterator.remove, so that list must be mutable.
	 */
	private List getSortedItems()
	{
		List list = repositoryList.getSelectedElements();
		Collections.sort(list, new ReversedEntryComparator(this));
		return list;
	}

	private static void removeItemsWithChildren(List list)
	{
		for(Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			RowItem item = (RowItem)iterator.next();
			if(item.getCommitInfo() == null && item.getChildren().size() > 0)
			{
				iterator.remove();
			}
		}

	}

	private static void removeEmptyItems(List list)
	{
		for(Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			RowItem item = (RowItem)iterator.next();
			if(item.getCommitInfo() == null && item.getChildren().isEmpty())
			{
				iterator.remove();
			}
		}

	}
}
