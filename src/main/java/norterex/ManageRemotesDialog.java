/*
 * Lists each remote as its name and URL in a single-selection list, with Add and Remove buttons
 * beside the OK button, which is relabelled Close. Each Choice action calls choose. choose records
 * either an add or the remote at the selected row, then closes the dialog as confirmed. The caller
 * then reads isAddChosen and getRemoveChosen. Closing the dialog any other way leaves addChosen
 * false and removeChosen null.
 */
package norterex;

import java.awt.Container;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;

/**
 * Lists the remotes of a repository; Add and Remove close the dialog with the choice, which the
 * action then carries out.
 */
final class ManageRemotesDialog extends InstructionDialog {
	private final List remotes;
	private final JList list = new JList(new DefaultListModel());
	private boolean addChosen;
	private RemoteConfig removeChosen;

	ManageRemotesDialog(@NotNull List remotes, @NotNull DialogOwner owner) {
		super("Manage Remotes", ManageRemotesText.getDescription(), owner);
		this.remotes = remotes;
		setTitle("Manage Remotes");
		getOkAction().setText("Close");
	}

	@NotNull
	@Override
	protected JComponent buildContent2(@NotNull Container parent) {
		final DefaultListModel model = (DefaultListModel)list.getModel();
		for (Iterator it = remotes.iterator(); it.hasNext();) {
			final RemoteConfig remote = (RemoteConfig)it.next();
			model.addElement(remote.getRemoteName() + "  " + remote.getRemoteUrl());
		}
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(6);
		final JScrollPane scrollPane = new JScrollPane(list);
		parent.add(scrollPane);
		return scrollPane;
	}

	@Override
	protected void addButtons(ButtonPane buttons) {
		buttons.addButton(new Choice(this, DialogStrings.withEllipsis("Add"), true), ButtonType.OTHER);
		buttons.addButton(new Choice(this, DialogStrings.withEllipsis("Remove"), false), ButtonType.OTHER);
		super.addButtons(buttons);
	}

	public boolean isAddChosen() {
		return addChosen;
	}

	/** The remote chosen for removal, or null. */
	public RemoteConfig getRemoveChosen() {
		return removeChosen;
	}

	void choose(boolean add) {
		final int index = list.getSelectedIndex();
		// Remove with no row selected does nothing and the dialog stays open; Add needs no
		// selection.
		if (!add && index < 0) {
			return;
		}
		addChosen = add;
		// Rows were added in the order of remotes, so the selected index picks the matching
		// RemoteConfig: row 1 is the second remote.
		removeChosen = add ? null : (RemoteConfig)remotes.get(index);
		close(RESULT_CONFIRMED);
	}

	private static final class Choice extends Action3 {
		private final ManageRemotesDialog dialog;
		private final boolean add;

		Choice(ManageRemotesDialog dialog, String label, boolean add) {
			this.dialog = dialog;
			this.add = add;
			setName(label);
		}

		@Override
		public void perform() {
			dialog.choose(add);
		}
	}
}
