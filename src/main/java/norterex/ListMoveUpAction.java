package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Moves the selected rows of a list panel one row up.
 */
final class ListMoveUpAction extends MoveAction {
	ListMoveUpAction(@NotNull RowSelection selection, @NotNull ListPanel owner) {
		super(selection, owner);
		setName("Move Up");
		setKeyStroke(ReorderableTablePanel.MOVE_UP_KEY);
		selection.addAction(this);
	}

	@Override
	protected boolean isApplicable(RowSelection selection) {
		return super.isApplicable(selection) && getOwner().canMove(-1);
	}

	@Override
	public void execute() {
		getOwner().moveSelected(-1);
	}
}
