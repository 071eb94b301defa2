/*
 * Size column shared by two row types; numbers use the default locale's integer format.
 */
package norterex;

import java.text.NumberFormat;

public final class SizeColumn
  extends LongValueColumn
{
  private final NumberFormat format = NumberFormat.getIntegerInstance();

  public SizeColumn()
  {
    super("Size");
  }

  protected long getSize(ChangeEntry2 o)
  {
    return o.getSize();
  }

  protected String formatSize(ChangeEntry2 o)
  {
    long size = getSize(o);
    // A negative size yields null text instead of a number; for example, 1234567 shows as
    // 1,234,567 in an English locale.
    if (size < 0L)
    {
      return null;
    }
    return format.format(size);
  }

  @Override
  protected String toText(Object value)
  {
    // The file chooser's rows are FileEntry objects.
    return value instanceof FileEntry ? ((FileEntry)value).getSizeText() : formatSize((ChangeEntry2)value);
  }

  @Override
  protected long toLong(Object value)
  {
    return value instanceof FileEntry ? ((FileEntry)value).getLength() : getSize((ChangeEntry2)value);
  }
}
