/*
 * Leaf showing one output line: the label is the item's name, and the icon is the warning icon
 * when flagged, otherwise a blank icon of the same size so labels line up.
 */
package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class CommandLeafNode extends TreeNodeWithIcon {

	private static final Icon warningIcon = IconRegistry.getOutputWarningIcon();
	private static final Icon blankIcon = new EmptyIcon(warningIcon.getIconWidth(), warningIcon.getIconHeight());

	private final NamedFlag item;

	public CommandLeafNode(@NotNull NamedFlag item) {
		this.item = item;
	}

	@Override
	public Icon getIcon() {
		return item.getFlag() ? warningIcon : blankIcon;
	}

	@Override
	public String getLabel() {
		return item.getName();
	}
}
