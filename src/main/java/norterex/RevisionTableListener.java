/*
 * On each table model change, sets the model's base revision from the fixed revision given at
 * creation, then rebuilds the dimming filter. The order matters because rebuildFilter reads the
 * base revision.
 */
package norterex;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class RevisionTableListener implements TableModelListener {
	final RevisionSelectionModel revisionModel;
	final RepositoryChooser context;
	final CommitId2 revision;

	RevisionTableListener(RevisionSelectionModel revisionModel, RepositoryChooser context, CommitId2 revision) {
		this.revisionModel = revisionModel;
		this.context = context;
		this.revision = revision;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		revisionModel.updateBaseRevision(context.getSettings(), this.revision);
		revisionModel.rebuildFilter();
	}
}
