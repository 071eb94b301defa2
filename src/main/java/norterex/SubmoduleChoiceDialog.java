/*
 * Decides which repository a change is handled in. choose returns the parent view without asking
 * when the matcher rejects the change's type or when both views share one repository object.
 * Otherwise it shows this dialog with both root paths and returns the chosen view, or null if the
 * dialog is cancelled. The dialog's content is a grid row holding a two-choice BooleanOption.
 */
package norterex;

import java.awt.Container;
import java.io.File;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class SubmoduleChoiceDialog extends InstructionDialog {

	public static RepoView choose(Change change, String title, String message, ChangeTypeMatcher matcher, DialogOwner config) {
		// A null matcher skips this test, so every change type goes on to the repository
		// comparison.
		if (matcher != null && !matcher.matches(change.getChangeType())) {
			return change.getView(false);
		}

		RepoView submoduleView = change.getView(true);
		RepoView parentView = change.getView(false);

		// An identity comparison; when it holds, both views must have equal keys or the check
		// fails.
		if (submoduleView.getRepository() == parentView.getRepository()) {
			Assertions.check(submoduleView.getKey().equals(parentView.getKey()));

			return change.getView(false);
		}

		SubmoduleChoiceDialog dialog = new SubmoduleChoiceDialog(
			title, message,
			submoduleView.getRepository().getRootDirectory(),
			parentView.getRepository().getRootDirectory(),
			matcher != null,
			config
		);

		// Cancelling yields null, which differs from the parent view returned in the earlier
		// cases.
		if (!dialog.isConfirmed()) {
			return null;
		}

		// A true option value selects the submodule view; false selects the parent view.
		return dialog.option.getSelectedButton() ? submoduleView : parentView;
	}

	private final File submodule;
	private final File parent;
	/**
	 * True when the caller gave a matcher; it becomes the option's starting value, so such calls
	 * start with the submodule view chosen.
	 */
	private final boolean filtered;

	/**
	 * Assigned only in buildContent2; choose reads it after confirmation, so the content must have
	 * been built by then.
	 */
	private BooleanOption option;

	private SubmoduleChoiceDialog(String title, String message, File submodule, File parent, boolean filtered, @NotNull DialogOwner config) {
		// Fixed heading and instruction text go to the superclass; the caller's title and message
		// are applied just after.
		super("Select repository to work with", "Choose whether the command shall be performed on the submodule entry or on the root of the submodule repository.", config);

		this.submodule = submodule;
		this.parent = parent;
		this.filtered = filtered;

		setTitle(title);
		lockResize();

		getInstructions().setMessage(message);
	}

	@Override
	@NotNull
	protected JComponent buildContent2(@NotNull Container parent) {
		JComponent panel = ComponentFactory3.addPanel(parent);

		ItemGroup layoutGroup = new ItemGroup();

		// The two choices are the submodule root path and the parent root path.
		option = BooleanOption.create(
			"Repository", submodule.getAbsolutePath(), this.parent.getAbsolutePath(),
			layoutGroup, true, panel
		);

		option.setValue(filtered);

		GridBuilder gridBuilder = new GridBuilder(panel);

		// Columns are fixed, spacing, then stretching, so the option's path text takes the
		// remaining width.
		gridBuilder.addFixedColumn();
		gridBuilder.addDefaultColumnSpacing();
		gridBuilder.addStretchColumn();

		gridBuilder.addFixedRowInGroup(0, layoutGroup);

		gridBuilder.addConditionalRow();

		gridBuilder.placeNodeSpan(option, 0, 0, 2, 1);

		return panel;
	}
}
