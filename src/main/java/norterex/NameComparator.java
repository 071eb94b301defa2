package norterex;

/**
 * The name column of the file tables: the text comes from a name provider.
 */
public abstract class NameComparator extends OrderedComparator {

  private final NameProvider provider;

  protected NameComparator(NameProvider provider) {
    super("Name");
    this.provider = provider;
  }

  @Override
  protected String getColumnText(Object value) {
    return provider.getName(value);
  }
}
