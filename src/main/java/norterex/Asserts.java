package norterex;

/**
 * Checks of the project tree code; a failed check throws IllegalStateException.
 */
public final class Asserts {

  private Asserts() {
  }

  public static void check(boolean condition) {
    if (!condition) throw new IllegalStateException("Check failed");
  }

  public static void check(boolean condition, String message) {
    if (!condition) throw new IllegalStateException(message);
  }

  public static <T> T assertNonNull(T value) {
    if (value == null) throw new IllegalStateException("Unexpected null value");
    return value;
  }
}
