package norterex;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JToolBar;

import org.jetbrains.annotations.NotNull;

/**
 * The Pushable Commits window: for the single selected repository, the commits its current
 * branch has and its upstream lacks (as the project states computed them), one line each with
 * id, date, author and message. It follows the selection and each new computation.
 */
final class ProjectNavigator implements ProjectNavigation, SelectionListener, TrackingStatusListener {

	private static final Logger2 LOG = LoggerFactory.getLogger("norterex.pushable-commits");

	private final ProjectFrame frame;
	private final ProjectStateSource states;
	private final DateFormatSettings dateFormats;
	private final DefaultListModel model = new DefaultListModel();
	private final JList list = new JList(model);
	private final DockableFrameContent content;
	private ChangesModel changesModel;
	private List ahead = java.util.Collections.EMPTY_LIST;

	ProjectNavigator(@NotNull ProjectFrame frame, @NotNull ProjectStateSource states, @NotNull DateFormatSettings dateFormats) {
		this.frame = frame;
		this.states = states;
		this.dateFormats = dateFormats;
		this.content = new DockableFrameContent("pushableCommits", "Pushable Commits") {
			@Override
			public JComponent createComponent(Container parent) {
				final JToolBar toolBar = ComponentFactory3.addToolBar("pushableCommits", parent);
				this.configureTitleBar(ToolBarManager.create(toolBar, ToolBarStyle.DEFAULT));
				return toolBar;
			}
		};
		PopupScrollPane.create(list, new Dimension(150, 50), content.getPanel());
		states.addListener(this);
	}

	@NotNull
	public DockableFrameContent getComponent() {
		return content;
	}

	public void attach(@NotNull ChangesModel changesModel) {
		this.changesModel = changesModel;
		changesModel.addListener((SelectionListener) this);
	}

	public void reset() {
		refresh();
	}

	public void addContextSupplier(@NotNull PopupMenuProvider3 supplier) {
		ContextMenus.attach(list, supplier, true);
	}

	/** The selection changed. */
	@Override
	public void refresh() {
		EdtRunner.checkOnEdt();
		model.clear();
		if (changesModel == null) {
			return;
		}
		final RepositoryEntry2 repository = changesModel.getSingleChange();
		if (repository == null) {
			return;
		}
		final BranchTracking tracking = states.getTracking(repository);
		if (tracking == null) {
			return;
		}
		ahead = tracking.getAhead();
		for (Iterator it = ahead.iterator(); it.hasNext();) {
			final ChangeSpec commit = (ChangeSpec) it.next();
			model.addElement(commit.getHash().substring(0, 7) + "  " + dateFormats.getDateTimeFormat().format(commit.getDate()) + "  "
			                 + commit.getAuthorName() + "  " + commit.getSummary());
		}
	}

	/** The commit selected in the list, or null. */
	public CommitId2 getSelectedCommit() {
		final int index = list.getSelectedIndex();
		return index >= 0 && index < ahead.size() ? ((ChangeSpec) ahead.get(index)).getId() : null;
	}

	public void setBusy() {
	}

	/** A computation finished: its result is shown. */
	public void clearBusy() {
		refresh();
	}
}
