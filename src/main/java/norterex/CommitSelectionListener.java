/*
 * Forwards every selection change in the merge page's commit list to the page, which then
 * refreshes its highlighted commit pair and its warning text.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CommitSelectionListener implements ListSelectionListener {
	final MergePage mergePage;

	CommitSelectionListener(MergePage page) {
		this.mergePage = page;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		mergePage.updateRevisionSelection();
		mergePage.updateMessage();
	}
}
