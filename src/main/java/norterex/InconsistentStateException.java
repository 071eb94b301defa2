package norterex;

/**
 * The changes model found two items that contradict each other.
 */
public final class InconsistentStateException extends IllegalStateException {

  public InconsistentStateException(String message) {
    super(message);
  }
}
