package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The dialog of a new project window: choose the projects to open, or go on to open a working
 * tree or to clone a repository. It follows changes of the project list while it is shown.
 */
final class ProjectChooserDialog extends ProjectPanel implements SelectionListener {

	private final Preferences projects;
	private final ProjectProvider provider;
	private boolean openSelected;
	private boolean cloneSelected;
	private List selected = Collections.emptyList();

	ProjectChooserDialog(@NotNull Preferences projects, @NotNull ProjectProvider provider, @NotNull DialogOwner owner) {
		super(new ProjectTreeModel(provider), owner);
		this.projects = projects;
		this.provider = provider;
	}

	@Override
	protected boolean canOpen(@NotNull TreeItem item) {
		return !provider.containsProject((Project) item);
	}

	@Override
	protected boolean isDeletable(@NotNull TreeItem item) {
		return !provider.containsProject((Project) item);
	}

	@Override
	protected void addButtons(@NotNull ButtonPane pane) {
		pane.addButton(new ChoiceAction(this, OpenWorkingTreeStrings.getLabel(), true), ButtonType.AFFIRMATION);
		pane.addButton(new ChoiceAction(this, DialogStrings.withEllipsis(CloneStrings.getActionName()), false), ButtonType.AFFIRMATION);
		super.addButtons(pane);
	}

	/**
	 * Shows the dialog; true when the user chose projects (the open action closes with result 0)
	 * or one of the two other ways.
	 */
	public boolean showDialog() {
		setModel(projects);
		if (openSelected || cloneSelected) {
			return true;
		}
		if (getResult() != RESULT_CLOSED) {
			return false;
		}
		final List chosen = new ArrayList();
		for (Iterator it = getFocusReturnComponent().getProjects(true).iterator(); it.hasNext();) {
			final TreeItem item = (TreeItem) it.next();
			if (item instanceof Project && canOpen(item)) {
				chosen.add(item);
			}
		}
		selected = chosen;
		return !selected.isEmpty();
	}

	public boolean isOpenSelected() {
		return openSelected;
	}

	public boolean isCloneSelected() {
		return cloneSelected;
	}

	@NotNull
	public List getSelectedProjects() {
		return selected;
	}

	/** The project list changed: the tree shows it again. */
	public void refresh() {
		getFocusReturnComponent().reload();
	}

	void choose(boolean openWorkingTree) {
		openSelected = openWorkingTree;
		cloneSelected = !openWorkingTree;
		close(RESULT_CONFIRMED);
	}

	/** Closes the dialog to open a working tree or to clone. */
	private static final class ChoiceAction extends Action3 {
		private final ProjectChooserDialog dialog;
		private final boolean openWorkingTree;

		ChoiceAction(ProjectChooserDialog dialog, String label, boolean openWorkingTree) {
			this.dialog = dialog;
			this.openWorkingTree = openWorkingTree;
			setName(label);
		}

		@Override
		public void perform() {
			dialog.choose(openWorkingTree);
		}
	}
}
