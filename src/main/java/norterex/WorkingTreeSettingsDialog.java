/*
 * A modal dialog with two check boxes. The first starts from the project's push settings (current
 * branch only); the second starts from the repository settings held by the project's
 * RootSettingsStore (always fetch submodules). On dismiss it writes both values back and saves the
 * store. If saving fails it shows the message and stays open.
 */
package norterex;

import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Project > Working Tree Settings: what the repository of a working tree keeps in its
 * .git/norterex.config, the project settings it pushes with and its repository settings; saved
 * there when confirmed.
 */
final class WorkingTreeSettingsDialog extends InstructionDialog {
	private final RootSettingsStore store;
	private final ProjectSettings settings;
	private JCheckBox currentBranchOnly;
	private JCheckBox alwaysFetch;

	/** Shows the settings of the repository and keeps what is changed. */
	public static void open(@NotNull RepositoryEntry2 repository, @NotNull AppContext context, @NotNull DialogOwner owner) {
		new WorkingTreeSettingsDialog(repository, context, owner).show();
	}

	private WorkingTreeSettingsDialog(@NotNull RepositoryEntry2 repository, @NotNull AppContext context, @NotNull DialogOwner owner) {
		super("Working Tree Settings", "The settings of the working tree " + repository.getRootDirectory().getPath() + ".", owner);
		// The store and the project settings are both looked up for this repository when the
		// dialog is built.
		this.store = context.findProjectEntry(repository);
		this.settings = context.getProjectSettings(repository);
		setTitle("Working Tree Settings");
		setModalFlag();
	}

	@NotNull
	@Override
	protected JComponent buildContent2(@NotNull Container parent) {
		// Each box starts from the value stored now, so opening and confirming without changes
		// writes the same values back.
		currentBranchOnly = new JCheckBox("Push the current branch only (not all matching branches)", settings.getPushSettings().isEnabled());
		alwaysFetch = new JCheckBox("Fetch submodules when updating them, even when their commit is present", store.getRepositorySettings().isAlwaysFetch());
		return AbstractWizard.createColumn(parent, new JComponent[] {currentBranchOnly, alwaysFetch});
	}

	@Override
	protected void dismiss() {
		// The push setting is changed in memory before the store is saved, so it stays changed
		// even if saving fails.
		settings.getPushSettings().setEnabled(currentBranchOnly.isSelected());
		final RepositorySettings repositorySettings = store.getRepositorySettings();
		repositorySettings.setAlwaysFetch(alwaysFetch.isSelected());
		// The changed repository settings are handed back to the store before it is saved.
		store.setRepositorySettings(repositorySettings);
		try {
			store.save(true);
		} catch (DetailedException e) {
			DialogFacade.showMessage("Working Tree Settings", e.getMessage(), null, false, getDisplayer());
			// Returning without super.dismiss keeps the dialog open after a failed save, so the
			// user can try again or cancel.
			return;
		}
		super.dismiss();
	}
}
