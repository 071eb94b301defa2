package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class ItemInserter extends BaseAction<Selection> {
	final boolean stretching;
	final ToolbarModel toolbarModel;
	final ToolbarEditor owner;

	ItemInserter(ToolbarEditor owner, Selection selection, boolean stretching, ToolbarModel toolbarModel) {
		super(selection);
		this.owner = owner;
		this.stretching = stretching;
		this.toolbarModel = toolbarModel;
	}

	protected boolean isApplicable(@NotNull Selection selection) {
		// Enabled only for zero or one selected row.
		return super.isApplicable(selection) && selection.getSize() < 2;
	}

	protected void insertItem(@NotNull Selection selection) {
        int index = selection.getIndex();
        ToolbarItem item = owner.createSeparatorItem(stretching);
        ComparatorList toolbarItems = toolbarModel.getItems();
        // With no selection the index is negative and the separator is appended; otherwise it goes
        // at the selected row, pushing that row down.
        if (index >= 0)
            toolbarItems.add(index, item);
        else
            toolbarItems.add(item);

        // The new separator becomes the only selected row and is scrolled into view.
        List singletonSelection = Collections.singletonList(item);
		TableSelection.selectRows(toolbarModel.getTable(), singletonSelection);
		TableSelection.revealRows(toolbarModel.getTable(), singletonSelection);
	}
}
