package norterex;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders list entries as the texts toDisplayString gives.
 */
public abstract class TextListCellRenderer extends DefaultListCellRenderer {

  /**
   * The text shown for the value.
   */
  protected abstract String toDisplayString(Object value);

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
    return super.getListCellRendererComponent(list, toDisplayString(value), index, isSelected, hasFocus);
  }
}
