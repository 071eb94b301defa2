package norterex;

/**
 * The files table's column of the file name extension (the text after the last dot of the name,
 * empty for names without one or starting with their only dot).
 */
public final class FileExtensionLabeler
  extends ObjectComparator<ChangeEntry2>
{
  public FileExtensionLabeler()
  {
    super("Extension");
  }

  @Override
  protected String labelFor(ChangeEntry2 o)
  {
    String name = o.getPath().getName();
    int index = name.lastIndexOf('.');
    return index > 0 ? name.substring(index + 1) : "";
  }
}
