package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What is selected in a project window: the project, and the repositories, directories and files
 * selected in its tree view. The window's actions are refreshed whenever that changes; between
 * begin and end, the refresh waits until the outermost end.
 */
public final class ChangesModel extends ActionMap2
{
	@NotNull
	private final ProjectTreeView treeView;
	@NotNull
	private final PanelRegistry registry;
	@Nullable
	private Project selectedProject;
	private int transactionDepth;
	private boolean changedInTransaction;
	private final List<SelectionListener> listeners = new ArrayList<SelectionListener>();

	public ChangesModel(@NotNull final ProjectTreeView treeView, @NotNull final ProjectNavigation navigation, @NotNull final PanelRegistry registry, @NotNull final CompositeListener selectionModel)
	{
		this.treeView = treeView;
		this.registry = registry;
		treeView.addChangeListener(new ChangeListener()
		{
			public void stateChanged(final ChangeEvent e)
			{
				notifyChanged();
			}
		});
		// Which view is active decides whether the files or the directories are the selection.
		registry.addActivationListener(new PanelActivationListener()
		{
			public void onActiveChanged(final FrameContentInfo active)
			{
				notifyChanged();
			}
		});
	}

	@Override
	public void notifyChanged()
	{
		if (transactionDepth > 0) {
			changedInTransaction = true;
			return;
		}
		refresh();
	}

	private void refresh()
	{
		super.notifyChanged();
		for (final SelectionListener listener : new ArrayList<SelectionListener>(listeners))
			listener.refresh();
	}

	/** The listener is refreshed on every change until removed. */
	@Override
	public void addListener(@NotNull final SelectionListener listener)
	{
		listeners.add(listener);
	}

	/** Lets the action follow the selection. */
	public void addListener(@NotNull final Action3 action)
	{
		register(action);
	}

	public void remove(@NotNull final SelectionListener listener)
	{
		listeners.remove(listener);
	}

	/** Holds back the refresh until the matching end. */
	public void begin()
	{
		transactionDepth++;
	}

	public void end()
	{
		Assertions.check(transactionDepth > 0);
		transactionDepth--;
		if (transactionDepth == 0 && changedInTransaction) {
			changedInTransaction = false;
			refresh();
		}
	}

	public void beginTransaction()
	{
		begin();
	}

	public void endTransaction()
	{
		end();
	}

	/** Lets the action follow the selection. */
	public void addChange(@NotNull final Action3 action)
	{
		register(action);
	}

	/** The owner to open the window's dialogs with; the actions are locked while one shows. */
	@NotNull
	public DialogOwner getDisplayer(@NotNull final DialogOwner owner)
	{
		return forOwner(owner);
	}

	/** The project shown, or null if none is selected. */
	@Nullable
	public Project getSelectedProject()
	{
		return selectedProject;
	}

	@NotNull
	public Project requireSelectedProject()
	{
		return (Project)Assertions.notNull(selectedProject);
	}

	public void setSelectedProject(@Nullable final Project project)
	{
		selectedProject = project;
		notifyChanged();
	}

	/** The repository if exactly one is selected, else null. */
	@Nullable
	public RepositoryEntry2 getSingleChange()
	{
		return treeView.getSingleRepository();
	}

	@NotNull
	public DirectorySelection getDirectorySelection()
	{
		// While the Files view is active, its selected files stand for the selection.
		return "files".equals(registry.getSelectedId()) && treeView.getFileSelection().hasFiles() ? DirectorySelection.EMPTY : treeView.getDirectorySelection();
	}

	@NotNull
	public DirectorySelection getSelectedDirectories()
	{
		return getDirectorySelection();
	}

	@NotNull
	public FileSelection getFileSelection()
	{
		// While the Directories view is active, its selected directories stand for the selection.
		return "directories".equals(registry.getSelectedId()) ? FileSelection.EMPTY : treeView.getFileSelection();
	}

	@NotNull
	public FileSelection getSelectedFiles()
	{
		return getFileSelection();
	}

	/** The repositories (RepositoryEntry2) the selected directories lie in. */
	@NotNull
	public Set getStagedChanges()
	{
		return treeView.getRepositories();
	}

	/** The working trees (Folder) of the selected nodes. */
	@NotNull
	public Set getAllChanges()
	{
		return treeView.getRoots();
	}

	/** The working trees (Folder) of the selected nodes, as a list. */
	@NotNull
	public List getRows()
	{
		return new ArrayList(getAllChanges());
	}

	/** The working tree if the selection lies in exactly one, else null. */
	@Nullable
	public Folder getSingleChangeSet()
	{
		final Set roots = getAllChanges();
		return roots.size() == 1 ? (Folder)roots.iterator().next() : null;
	}

	/** True if the selection lies in a working tree rather than on the project alone. */
	public boolean isWorkingTreeSelected()
	{
		return !getAllChanges().isEmpty();
	}

	/** The selected directory nodes. */
	@NotNull
	public DirectorySelection getSelection()
	{
		return getDirectorySelection();
	}

	/** True if files are selected in the files table. */
	public boolean hasSelectedChanges()
	{
		return getFileSelection().hasEntries();
	}

	/** True while a filter hides part of the tree. */
	public boolean isFilterActive()
	{
		return treeView.isFilterActive();
	}

	public boolean isFiltered()
	{
		return isFilterActive();
	}

	public void onFilterChanged()
	{
		notifyChanged();
	}
}
