package norterex;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * When the rebase dialog's commit table is reloaded, works out again which commits can be
 * rebased and what the selection means.
 */
final class TableRefresher implements TableModelListener {

	final RebaseExecution owner;

	TableRefresher(RebaseExecution owner) {
		this.owner = owner;
	}

	public void tableChanged(TableModelEvent event) {
		owner.owner.updateRebasableCommits();
		owner.owner.reload();
	}
}
