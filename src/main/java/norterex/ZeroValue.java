/*
 * Singleton DiffOptions2 whose value is always 0 and which matches any options it is given.
 */
package norterex;

public final class ZeroValue
implements DiffOptions2 {
  public static final DiffOptions2 INSTANCE = new ZeroValue();

  private ZeroValue() {
  }

  @Override
  public int getValue() {
    return 0;
  }

  @Override
  public boolean matches(DiffOptions2 options) {
    return true;
  }
}
