/*
 * Date column that gives each row's last-changed date; values must be change entries.
 */
package norterex;

import java.util.Date;

public final class LastChangedColumn
  extends DateTimeFormatBase
{
  public LastChangedColumn(DateFormatProvider bl)
  {
    super("Last Changed On", bl);
  }

  protected Date getLastChangedDate(ChangeEntry2 o)
  {
    return o.getLastChanged();
  }

  @Override
  protected Date toDate(Object value)
  {
    return getLastChangedDate((ChangeEntry2)value);
  }
}
