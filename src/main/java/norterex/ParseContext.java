package norterex;

/**
 * Options for reading a settings document.
 */
public final class ParseContext {

  private static final ParseContext DEFAULTS = new ParseContext(false);

  /**
   * Unknown types are skipped inside a document; only an unknown root type is an error.
   */
  public static ParseContext defaults() {
    return DEFAULTS;
  }

  private final boolean strict;

  /**
   * @param strict whether a nested element of an unknown type is an error rather than skipped
   */
  public ParseContext(boolean strict) {
    this.strict = strict;
  }

  public boolean isStrict() {
    return strict;
  }
}
