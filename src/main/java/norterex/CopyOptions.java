package norterex;

/**
 * How a resource is copied to a file. DEFAULT copies the text as it is, only converting its
 * encoding.
 */
public final class CopyOptions {

  public static final CopyOptions DEFAULT = new CopyOptions();

  private CopyOptions() {
  }
}
