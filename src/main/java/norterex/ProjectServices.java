package norterex;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;

/**
 * The Changes preview of the project window: shows the difference of the single selected file,
 * between the versions the preview settings choose (HEAD, index, working tree).
 */
final class ProjectServices extends ChangesViewBase {
	private final ComparePreviewSettings previewSettings;
	private final CompositeListener selectionModel;
	private ProjectTreeView treeView;
	private ChangeListener selectionListener;
	private final List modeActions = new java.util.ArrayList();

	ProjectServices(@NotNull BuiltinComparators comparators, @NotNull GlobalTextSettings settings, @NotNull ComparePreviewSettings previewSettings,
	                @NotNull CompositeListener selectionModel, @NotNull EncodingStore store) {
		super(comparators, settings, store);
		this.previewSettings = previewSettings;
		this.selectionModel = selectionModel;
	}

	/** The docked "Changes" frame. */
	@NotNull
	public DockableFrameContent getTreePanel() {
		return this.createChangesTab();
	}

	/**
	 * Follows the file selection of the view; contents are read through source, encodings through
	 * the controller's resolver.
	 */
	public void attach(@NotNull ProjectTreeView.View view, @NotNull RepoSource source, @NotNull CommandController controller) {
		this.setup(source, controller.getEncodingResolver());
		this.treeView = view.getOwner();
		this.selectionListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				ProjectServices.this.showSelection();
			}
		};
		// The view also reports a refresh of its files, which loads the preview again.
		this.treeView.addChangeListener(this.selectionListener);
	}

	/** Binds the preview's filter toolbar to the actions. */
	public void bindActions(@NotNull ToolbarConfig filters, @NotNull Window2 actions) {
		this.configure(filters, actions);
	}

	/** Chooses which versions the preview compares, and shows the selection again. */
	@NotNull
	public Action3 createModeAction(@NotNull String label, @NotNull final String mode) {
		final Action3 action = new Action3(label) {
			public void execute() {
				ProjectServices.this.previewSettings.setMode(mode);
				ProjectServices.this.updateModeActions();
				ProjectServices.this.reload();
			}
		};
		action.setCheckable(true);
		action.putValue("previewMode", mode);
		this.modeActions.add(action);
		this.updateModeActions();
		return action;
	}

	/** Only the action of the current mode is shown selected. */
	final void updateModeActions() {
		for (java.util.Iterator iterator = this.modeActions.iterator(); iterator.hasNext();) {
			Action3 action = (Action3)iterator.next();
			action.setSelected(this.previewSettings.getMode().equals(action.getValue("previewMode")));
		}
	}

	public void dispose() {
		this.close();
	}

	/** One selected file is previewed; otherwise the preview is empty. */
	final void showSelection() {
		List files = this.treeView.getFileSelection().getFiles();
		Object file = files.size() == 1 && files.get(0) instanceof ChangeEntry2 ? files.get(0) : null;
		this.setCurrent(file, false);
	}

	protected String getLabel(@NotNull Object selection) {
		return "Changes of " + ((ChangeEntry2)selection).getPath().getName();
	}

	@NotNull
	protected PreviewSource createSource(@NotNull Object selection) {
		return new WorkingTreeSource((ChangeEntry2)selection, this.previewSettings.getMode());
	}

	/** One file's two versions, as the preview mode picks them. */
	private static final class WorkingTreeSource implements PreviewSource {
		private final ChangeEntry2 entry;
		private final RepoView view;
		private final String mode;

		WorkingTreeSource(ChangeEntry2 entry, String mode) {
			this.entry = entry;
			this.view = entry.getRepoView(false);
			this.mode = mode;
		}

		public PathResolver2 getLocation() {
			return this.view.getRepository();
		}

		public FilePath getDescriptor() {
			return this.view.getPath();
		}

		public ContentSource[] getFilePair(@NotNull CommandParams params) {
			TreeSpec left;
			TreeSpec right;
			if (ComparePreviewSettings.MODE_HEAD_INDEX.equals(this.mode)) {
				left = head(params);
				right = TreeSpec.INDEX;
			} else if (ComparePreviewSettings.MODE_INDEX_WORKING_TREE.equals(this.mode)) {
				left = TreeSpec.INDEX;
				right = TreeSpec.WORKING_TREE;
			} else if (ComparePreviewSettings.MODE_HEAD_WORKING_TREE.equals(this.mode)) {
				left = head(params);
				right = TreeSpec.WORKING_TREE;
			} else {
				// Automatic: unstaged changes against the index, else the staged ones against HEAD.
				WorkingTreeDetails details = this.entry.getWorkingTreeDetails();
				boolean unstaged = details == null || details.isContentChanged() || this.entry.getFileKind() == FileKind.unversioned;
				left = unstaged ? TreeSpec.INDEX : head(params);
				right = unstaged ? TreeSpec.WORKING_TREE : TreeSpec.INDEX;
			}
			FilePath path = this.view.getPath();
			FileContent first = left == null ? null : FileContentStream.openIfSupported(params, path, left);
			FileContent second = FileContentStream.openIfSupported(params, path, right);
			return new ContentSource[]{first, second};
		}

		private static TreeSpec head(CommandParams params) {
			CommitId2 head = params.getGitRepository().getHeadCommitId();
			return head == null ? null : TreeSpec.forCommit(head);
		}
	}
}
