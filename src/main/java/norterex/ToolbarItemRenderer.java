/*
 * Column renderer and comparator for toolbar rows that takes label, icon and tooltip from each
 * row.
 */
package norterex;

import javax.swing.Icon;

class ToolbarItemRenderer extends ObjectComparator<ToolbarItem> {
	private final Icon fixedIcon;
	private final Icon stretchIcon;
	final ToolbarItemList owner;

	ToolbarItemRenderer(ToolbarItemList owner, String label) {
        super(label);
		this.owner = owner;
		// Both separator icons are built once from the shared template, so their size follows its
		// width.
		fixedIcon = new SeparatorIcon(this.owner.icon, false);
		stretchIcon = new SeparatorIcon(this.owner.icon, true);
	}

	protected Icon getDefaultIcon() {
		return owner.icon;
	}

	protected String labelFor(ToolbarItem item) {
		return item.label;
	}

	protected Icon iconFor(ToolbarItem item) {
		// Buttons use their own icon, while separators pick one by their stretching flag and have
		// a null label.
		return item.isSeparator() ? (item.stretching ? stretchIcon : fixedIcon) : item.icon;
	}

	protected String tooltipFor(ToolbarItem item) {
		return item.tooltip;
	}

	public int compareItems(ToolbarItem first, ToolbarItem second, boolean ascending) {
		return compareValues(first, second, ascending);
	}
}
