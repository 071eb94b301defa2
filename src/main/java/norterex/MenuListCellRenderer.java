/*
 * Renders list values in menu-item style. Subclasses say whether a value is checkable, whether it
 * is checked and what its text is, and getListCellRendererComponent restyles either a shared
 * check-box menu item or this label for that value. Colors, borders and an indent icon come from
 * UIManager once, in the constructor.
 */
package norterex;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public abstract class MenuListCellRenderer<T> extends CellLabel implements ListCellRenderer {

    private final Icon checkIcon;

    private final JCheckBoxMenuItem checkBoxItem;

    private final Border focusBorder;

    private final Border emptyBorder;

    private final Color selectionBackground;

    private final Color background;

    private final Color selectionForeground;

    private final Color foreground;

    protected abstract boolean isCheckable(T value);

    protected abstract boolean isChecked(T value);

    protected abstract String getText(T value);

    /** The text of the cell, as getText. */
    protected String getLabel(T value) {
        return getText(value);
    }

    public MenuListCellRenderer() {
        // This item drops validate and repaint requests, so restyling it for each cell does not
        // schedule layout or painting.
        this.checkBoxItem = new NoRepaintCheckBoxMenuItem(this);
        this.focusBorder = UIManager.getBorder("List.focusCellHighlightBorder");
        // Same insets as the focus border but invisible, so cell text does not shift when focus
        // moves; null when the look and feel defines no focus border.
        this.emptyBorder = this.focusBorder != null ? new EmptyBorder(this.focusBorder.getBorderInsets(this)) : null;
        this.selectionBackground = UIManager.getColor("List.selectionBackground");
        this.background = UIManager.getColor("List.background");
        this.selectionForeground = UIManager.getColor(Platform.isAqua() ? "MenuItem.selectionForeground" : "List.selectionForeground");
        this.foreground = UIManager.getColor("List.foreground");

        final Icon icon = UIManager.getIcon("RadioButtonMenuItem.checkIcon");
        // Blank icon sized from the radio check icon, shown on non-checkable rows so their text
        // lines up with the check boxes' text.
        this.checkIcon = icon != null ? new EmptyIcon(icon.getIconHeight(), icon.getIconWidth()) : null;

        if (Platform.isAqua()) {
            this.checkBoxItem.setOpaque(false);
            this.setOpaque(false);

            this.checkBoxItem.setIconTextGap(10);
            this.setIconTextGap(10);
        } else {
            this.setOpaque(true);
        }
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        final T obj = (T) value;

        final JComponent component;
        // A negative index, as a combo box uses to draw its closed display, always takes the label
        // branch and gets no indent icon.
        if (index >= 0 && isCheckable(obj)) {
            component = checkBoxItem;
            checkBoxItem.setSelected(isChecked(obj));
            checkBoxItem.setText(getLabel(obj));
        } else {
            component = this;
            setText(this.getLabel(obj));

            setIcon(index >= 0 ? this.checkIcon : null);
        }
        component.setBackground(isSelected ? selectionBackground : background);
        component.setForeground(isSelected ? selectionForeground : foreground);
        component.setBorder(cellHasFocus ? focusBorder : emptyBorder);
        return component;
    }

    public String getToolTipText() {
        return null;
    }
}
