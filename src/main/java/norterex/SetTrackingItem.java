/*
 * Offers the command only while the selected row is a visible local branch and the table lists at
 * least one remote branch. Performing it collects those remote branches and asks for one in a
 * chooser. Unless nothing was confirmed, it then runs a task under the branch dialog's progress
 * display that sets the chosen branch as the one tracked, working on the repository root. The
 * constructor registers the command with the panel model.
 */
package norterex;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Branch manager command that sets the branch the selected local branch tracks, chosen among the
 * remote branches the table lists.
 */
final class SetTrackingItem extends Command {
	@NotNull
	private final PathResolver2 parent;
	@NotNull
	private final BranchManagerDialog dialog;
	@NotNull
	private final DialogOwner owner;

	SetTrackingItem(@NotNull PathResolver2 parent, @NotNull BranchManagerDialog dialog, @NotNull BranchPanelModel model, @NotNull DialogOwner owner) {
		super(model);
		this.parent = parent;
		this.dialog = dialog;
		this.owner = owner;
		setText(DialogStrings.withEllipsis("Set Tracked Branch"));
		model.addAction(this);
	}

	@Override
	protected boolean accepts(@NotNull BranchPanelModel model) {
		BranchItem item = model.getSelectedItem();
		// remoteBranches comes last, so the table is scanned only when the selection is already a
		// visible local branch.
		return item != null && !item.isHidden() && item.getRef().getRefName().isLocalBranch() && !remoteBranches(model).isEmpty();
	}

	@Override
	protected void performAction(@NotNull BranchPanelModel model) {
		BranchItem item = Assertions.notNull(model.getSelectedItem());
		ChooseDialog chooser = new ChooseDialog(remoteBranches(model), this.owner);
		chooser.show();
		// A cancelled chooser, or a confirmed one with no item selected, gives null, and nothing
		// runs.
		RefName2 tracked = chooser.isConfirmed() ? chooser.getChoice() : null;
		if (tracked == null)
			return;
		// The task works on the root path of parent.
		RepoEntry2 repo = new RepoFile(this.parent, FilePath.ROOT);
		this.dialog.runWithProgress(new SetTrackingBranchTask(repo, item.getRef().getRefName(), tracked), "Set Tracked Branch");
	}

	/**
	 * The remote branches among the table's rows.
	 */
	private static List remoteBranches(BranchPanelModel model) {
		List refs = new ArrayList();
		// A table model of another type gives an empty list, which makes accepts false.
		if (!(model.getTable().getModel() instanceof TableModel))
			return refs;
		for (Iterator i = ((TableModel) model.getTable().getModel()).getItems().iterator(); i.hasNext(); ) {
			Object row = i.next();
			if (row instanceof BranchItem && ((BranchItem) row).getRef().getRefName().isRemoteBranch())
				refs.add(((BranchItem) row).getRef().getRefName());
		}
		return refs;
	}

	/**
	 * Asks which remote branch to track.
	 */
	private static final class ChooseDialog extends AbstractButtonPanel {
		private final List refs;
		private ComboBoxField field;
		private RefName2 choice;

		ChooseDialog(List refs, DialogOwner owner) {
			super(owner);
			this.refs = refs;
			setTitle("Set Tracked Branch");
		}

		protected JComponent buildContent2(Container content) {
			JComponent panel = ComponentFactory3.addPanel(content);
			this.field = new ComboBoxField("Tracked branch:", panel);
			this.field.setItems(this.refs);
			GridBuilder.layoutNodeWithStretch(this.field);
			return panel;
		}

		@Override
		protected void dismiss() {
			// The choice is captured before super.dismiss, so getChoice still has it after the
			// chooser closes. It is taken on any dismissal, which is why performAction checks
			// isConfirmed first.
			this.choice = (RefName2) this.field.getSelectedItem();
			super.dismiss();
		}

		RefName2 getChoice() {
			return this.choice;
		}
	}
}
