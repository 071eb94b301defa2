package norterex;

import java.awt.Container;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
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

	ProjectNavigator(@NotNull ProjectFrame frame, @NotNull ProjectStateSource states, @NotNull DateFormatSettings dateFormats) {
		this.frame = frame;
		this.states = states;
		this.dateFormats = dateFormats;
		this.content = new DockableFrameContent("pushableCommits", "Pushable Commits") {
			@Override
			public JComponent createComponent(Container parent) {
				final JScrollPane scrollPane = new JScrollPane(list);
				parent.add(scrollPane);
				return scrollPane;
			}
		};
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
		final List ahead = tracking.getAhead();
		try {
			final RevWalk walk = new RevWalk(frame.changeTracker.getSource().getRepository(repository).getGitRepository().getRepository());
			try {
				for (Iterator it = ahead.iterator(); it.hasNext();) {
					final RevCommit commit = walk.parseCommit(((CommitId2) it.next()).getObjectId());
					model.addElement(commit.abbreviate(7).name() + "  "
					                 + dateFormats.getDateTimeFormat().format(new Date(commit.getCommitTime() * 1000L)) + "  "
					                 + commit.getAuthorIdent().getName() + "  " + commit.getShortMessage());
				}
			} finally {
				walk.release();
			}
		} catch (Exception e) {
			LOG.warn("could not read the pushable commits of " + repository.getRootDirectory() + ": " + e.getMessage());
		}
	}

	public void setBusy() {
	}

	/** A computation finished: its result is shown. */
	public void clearBusy() {
		refresh();
	}
}
