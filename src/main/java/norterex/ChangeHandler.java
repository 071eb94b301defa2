package norterex;

/**
 * Told that something it watches has changed.
 */
public interface ChangeHandler {

  void onChange();
}
