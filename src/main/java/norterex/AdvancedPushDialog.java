/*
 * Dialog for Push Advanced that collects the remote, the target branch and whether to force.
 * buildContent2 fills the combo from the remote list, and after confirmation the getters read the
 * chosen values.
 */
package norterex;

import java.awt.Container;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * Push Advanced: the remote to push the current branch to, the branch it becomes there, and
 * whether the push is forced.
 */
final class AdvancedPushDialog extends InstructionDialog {
	private final List remotes;
	private final JComboBox remoteBox = new JComboBox();
	private final JTextField branchField;
	private final JCheckBox forceBox = new JCheckBox("Force (replace the remote branch)");

	AdvancedPushDialog(@NotNull List remotes, @NotNull String branch, @NotNull DialogOwner owner) {
		super(PushStrings.getAdvancedTitle(), PushStrings.getAdvancedDescription(), IconRegistry.getPushIcon(), owner);
		this.remotes = remotes;
		// Prefilled with the current branch name, so by default the branch is pushed under its own
		// name.
		this.branchField = new JTextField(branch, 20);
		setTitle(PushStrings.getAdvancedTitle());
		getOkAction().setText("Push");
	}

	@NotNull
	@Override
	protected JComponent buildContent2(@NotNull Container parent) {
		// Names are added in list order, which keeps combo indexes aligned with remotes for
		// getRemote.
		for (Iterator it = remotes.iterator(); it.hasNext();) {
			remoteBox.addItem(((RemoteConfig)it.next()).getRemoteName());
		}
		final JPanel panel = new JPanel(new GridLayout(0, 2, 6, 6));
		panel.add(new JLabel("Remote"));
		panel.add(remoteBox);
		panel.add(new JLabel("Remote branch"));
		panel.add(branchField);
		panel.add(forceBox);
		parent.add(panel);
		return panel;
	}

	@NotNull
	public RemoteConfig getRemote() {
		// The combo index picks the same entry in remotes. With nothing selected (-1), Math.max
		// gives 0 and the first remote is used.
		return (RemoteConfig)remotes.get(Math.max(0, remoteBox.getSelectedIndex()));
	}

	/** The target branch name, or null for the branch of the same name. */
	public String getTargetBranch() {
		final String text = branchField.getText().trim();
		return text.length() > 0 ? text : null;
	}

	public boolean isForce() {
		return forceBox.isSelected();
	}
}
