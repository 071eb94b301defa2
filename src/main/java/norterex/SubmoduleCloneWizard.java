/*
 * Dialog that collects the URL, revision and two options for cloning an uninitialized SVN
 * external. The fields are prefilled from the given working copy in the constructor. dismiss
 * parses them and stores the result in selected, keeping the dialog open on bad input. After
 * showDialog returns, callers read getSelectedRef and the checkbox getters.
 */
package norterex;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks how an SVN external that is not initialized yet is cloned as a submodule: its URL, the
 * revision (HEAD when empty), whether only a snapshot of that revision is taken, and whether the
 * externals inside it are initialized as well.
 */
final class SubmoduleCloneWizard extends AbstractButtonPanel {

	@NotNull
	private final RepoFile target;
	private final boolean overwrite;
	@NotNull
	private final WorkingCopy location;
	private final JTextField urlField = new JTextField(40);
	private final JTextField revisionField = new JTextField(10);
	private final JCheckBox snapshotBox = new JCheckBox("Snapshot only (no history)");
	private final JCheckBox nestedBox = new JCheckBox("Initialize nested externals");
	@Nullable
	private SvnRevisionTarget selected;

	public SubmoduleCloneWizard(@NotNull RepoFile target, boolean overwrite, @NotNull WorkingCopy location, @NotNull GitInstallation config, @NotNull RepositoryContext repoContext, @NotNull ProgressReporter progress) {
		super(WindowRegistry.instance.getDefaultHost());
		this.target = target;
		this.overwrite = overwrite;
		this.location = location;
		setTitle("Initialize SVN External");
		urlField.setText(location.getUrl().toString());
		Long number = location.getPegRevision().getNumber();
		// A missing or negative number leaves the field empty, which dismiss reads as HEAD; for
		// example, -1 gives "".
		revisionField.setText(number != null && number.longValue() >= 0 ? String.valueOf(number) : "");
		// Nested externals are initialized unless the user unchecks this.
		nestedBox.setSelected(true);
	}

	/** Shows the wizard; true when the user confirmed it with a valid URL and revision. */
	public boolean showDialog() {
		show();
		// A confirmed dialog alone is not enough: selected is set only when dismiss got past
		// parsing.
		return isConfirmed() && selected != null;
	}

	@Nullable
	public SvnRevisionTarget getSelectedRef() {
		return selected;
	}

	public boolean isSnapshot() {
		return snapshotBox.isSelected();
	}

	/**
	 * Reports the state of the nested-externals checkbox.
	 */
	public boolean isIncludeTags() {
		return nestedBox.isSelected();
	}

	@NotNull
	@Override
	protected JComponent buildContent2(@NotNull Container parent) {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// Row 0 is the heading spanning both columns, rows 1 and 2 hold URL and revision, and rows
		// 3 and 4 hold the checkboxes in column 1.
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		panel.add(new JLabel("External at '" + target.getPath().getPath() + "':"), c);
		c.gridwidth = 1;
		c.gridy++;
		panel.add(new JLabel("URL:"), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		panel.add(urlField, c);
		c.gridx = 0;
		c.gridy++;
		// Fill and weight are reset so the revision field keeps its preferred width instead of
		// stretching like the URL field.
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		panel.add(new JLabel("Revision:"), c);
		c.gridx = 1;
		panel.add(revisionField, c);
		c.gridx = 1;
		c.gridy++;
		panel.add(snapshotBox, c);
		c.gridy++;
		panel.add(nestedBox, c);
		// This row, under the checkboxes, appears only when the directory will be overwritten.
		if (overwrite) {
			c.gridy++;
			panel.add(new JLabel("Existing content of the directory will be replaced."), c);
		}
		parent.add(panel);
		return panel;
	}

	/** Closes only with a valid URL and revision, which become the selected target. */
	@Override
	protected void dismiss() {
		String url = urlField.getText().trim();
		String revisionText = revisionField.getText().trim();
		SvnUrl svnUrl;
		SvnRevision revision;
		try {
			svnUrl = SvnUrl.fromString(url);
			// An empty field or "head" in any case gives HEAD, and "123" gives revision 123. Text
			// such as "12a" makes Long.parseLong throw and lands in the catch below.
			revision = revisionText.length() == 0 || "HEAD".equalsIgnoreCase(revisionText) ? SvnRevision.HEAD : SvnRevision.of(Long.parseLong(revisionText));
		}
		catch (RuntimeException e) {
			DialogFacade.showWarning("Initialize SVN External", "Enter an SVN URL and a revision number or HEAD.", e.getMessage(), true, getDisplayer());
			return;
		}
		// The given working copy is reused when the URL was not changed; otherwise one is built
		// for the new URL.
		WorkingCopy workingCopy = svnUrl.equals(location.getUrl()) ? location : WorkingCopy.of(svnUrl);
		selected = new SvnRevisionTarget(workingCopy, revision, svnUrl);
		super.dismiss();
	}
}
