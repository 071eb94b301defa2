/*
 * Renders tree cells whose value is a TreeNodeWithIcon using that node's icon and label; any other
 * value, including null, yields null for both.
 */
package norterex;

import javax.swing.Icon;

public final class ItemCellRenderer extends CellRendererBase
{
  @Override
  protected Icon getIcon(Object value, boolean selected, boolean expanded)
  {
    if (value instanceof TreeNodeWithIcon)
    {
      return ((TreeNodeWithIcon)value).getIcon();
    }

    return null;
  }

  @Override
  protected String getText(Object value)
  {
    if (value instanceof TreeNodeWithIcon)
    {
      return ((TreeNodeWithIcon)value).getLabel();
    }

    return null;
  }
}
