package norterex;

/**
 * Told the progress of a background operation: a status text and the fraction done.
 */
public interface StatusCallback {

  void onMessage(String status);

  /** The fraction done, from 0 to 1. */
  void onFraction(double fraction);
}
