/*
 * Popup action that inserts a new separator row into the chosen-items table, then selects and
 * reveals it.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ItemInserter extends BaseAction {
	final boolean stretching;
	final ItemList toolbarModel;
	final ToolbarEditor owner;

	ItemInserter(ToolbarEditor owner, RowSelection selection, boolean stretching, ItemList toolbarModel) {
		super(selection);
		this.owner = owner;
		this.stretching = stretching;
		this.toolbarModel = toolbarModel;
	}

	@Override
	protected boolean isApplicable(@NotNull RowSelection selection) {
		// Enabled only when the base rule holds and at most one row is selected, so there is a
		// single insertion point.
		return super.isApplicable(selection) && selection.getSelectionCount() < 2;
	}

	@Override
	protected void onEvent(Object data) {
		insertItem((RowSelection) data);
	}

	protected void insertItem(@NotNull RowSelection selection) {
        int index = selection.getInsertIndex();
        ToolbarItem item = owner.createSeparatorItem(stretching);
        List toolbarItems = toolbarModel.getItems();
        // A negative index appends the separator; otherwise, for example, index 2 places it before
        // the row that was third.
        if (index >= 0)
            toolbarItems.add(index, item);
        else
            toolbarItems.add(item);

        // Selection and scrolling both use the same one-element list, so both calls target just
        // the new row.
        List singletonSelection = Collections.singletonList(item);
		TableSelection.selectRows(toolbarModel.getTable(), singletonSelection);
		TableSelection.revealRows(toolbarModel.getTable(), singletonSelection);
	}
}
