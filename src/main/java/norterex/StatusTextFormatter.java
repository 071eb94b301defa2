/*
 * Builds a row's name text: the file name plus an optional note in parentheses.
 */
package norterex;

class StatusTextFormatter
  implements NameProvider
{
  public String getText(ChangeEntry2 o)
  {
    String s = o.getPath().getName();
    String s1 = o.getOldPath();
    StringBuilder builder = new StringBuilder();
    String s2 = o.getFile(true).getPath();
    // When the old path differs from the current file path, the current path is noted. Example:
    // name b gives "b (<current path>)", or "b (<current path>, duplicate!)" for a duplicate.
    if (s1 != null && !s1.equals(s2))
    {
      builder.append(s2);
    }
    if (o.isDuplicate())
    {
      if (builder.length() > 0)
      {
        builder.append(", ");
      }
      builder.append("duplicate!");
    }
    if (builder.toString().equals(""))
    {
      if (s != null)
      {
        return s;
      }
    }
    else
    {
      String s3 = s + " (" + builder.toString() + ")";
      if (s3 != null)
      {
        return s3;
      }
    }
    // Reached only when there is nothing to append and the name is null.
    throw new IllegalStateException("@NotNull method must not return null");
  }

  public String getName(Object obj)
  {
    return getText((ChangeEntry2)obj);
  }
}
