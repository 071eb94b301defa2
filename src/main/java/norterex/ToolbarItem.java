/*
 * Editor row for one toolbar entry, where a null action key marks a separator.
 */
package norterex;

import javax.swing.Icon;

final class ToolbarItem {
    final ActionKey item;
    final Icon icon;
    final String label;
    final String tooltip;
    final boolean stretching;

    ToolbarItem(ActionKey item, Icon icon, String label, String tooltip, boolean stretching) {
        this.item = item;
        this.icon = icon;
        this.label = label;
        this.tooltip = tooltip;
        this.stretching = stretching;
    }

    public boolean isSeparator() {
        return item == null;
    }

    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        ToolbarItem other = (ToolbarItem) obj;
        // A separator equals only itself, so two separators of the same kind stay distinct; button
        // rows are equal when their keys are equal.
        if (item == null || other.item == null)
            return false;

        return item.equals(other.item);
    }

    public int hashCode() {
        // The identity hash for separators keeps hashCode consistent with equals.
        return item != null ? item.hashCode() : System.identityHashCode(this);
    }
}
