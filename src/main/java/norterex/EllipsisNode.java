/*
 * Placeholder child labelled "..." with no icon, which CommandGroupNode puts first once older
 * output lines are dropped.
 */
package norterex;

import javax.swing.Icon;

final class EllipsisNode extends TreeNodeWithIcon {

	@Override
	public Icon getIcon() {
		return null;
	}

	@Override
	public String getLabel() {
		return "...";
	}
}
