/*
 * DualTablePanel for toolbar rows: it renders them with ToolbarItemRenderer, adds
 * separator-insertion entries to the popup menu and treats only separators as transferable.
 */
package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

class ToolbarItemList extends DualTablePanel {
	final Icon icon;
	final ToolbarEditor owner;

	ToolbarItemList(ToolbarEditor owner, boolean acceptDuplicates, Icon icon) {
		super(acceptDuplicates);
		this.owner = owner;
		this.icon = icon;
	}

	protected ColumnItem createItemList(String label) {
		return new ToolbarItemRenderer(this, label);
	}

	protected void installPopupActions(ActionMenuBuilder menu) {
		// The two insert actions come first, then a menu separator, then the inherited entries.
		menu.add(owner.createNamedItem("Add Fixed Separator", false));
		menu.add(owner.createNamedItem("Add Stretching Separator", true));
		menu.addSeparator();

		super.installPopupActions(menu);
	}

	@Override
	protected boolean isTransferable(Object item) {
		return ((ToolbarItem) item).isSeparator();
	}

	@NotNull
	@Override
	protected Object transformItem(@NotNull Object object) {
        ToolbarItem item = (ToolbarItem) object;
        Assertions.check(item.isSeparator());
        // Returns a new separator of the same kind, which is a distinct row because separators
        // compare by identity.
        ToolbarItem newItem = owner.createSeparatorItem(item.stretching);
        return newItem;
    }

}
