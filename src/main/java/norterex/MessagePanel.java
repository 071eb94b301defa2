/*
 * Shows the full message of the selected commit in a read-only, word-wrapping text area inside a
 * popup scroll pane.
 */
package norterex;

import java.awt.Dimension;

import javax.swing.JTextArea;

final class MessagePanel {

	JTextArea textArea;
	private RowItem commit;

	public DockableFrameContent createTool() {
		textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
	
		DockableFrameContent result = new MessageTool(this, "message", LogStrings.getMessageLabel());
		PopupScrollPane.create(textArea, new Dimension(150, 50), result.getPanel());
		return result;
	}

	public void showCommit(RowItem commit, boolean force) {
		// A repeat of the same row is skipped unless forced. No row, or no loaded info, empties
		// the area. The caret is set to 0 so each new message shows from its start.
		if (this.commit == commit && !force)
			return;
		this.commit = commit;

		if (commit == null) {
			textArea.setText(null);
			return;
		}

		CommitInfo2 commitInfo = commit.getCommitInfo();
		if (commitInfo == null) {
			textArea.setText(null);
			return;
		}

		textArea.setText(commitInfo.getMessage());
		textArea.setCaretPosition(0);
	}
}
