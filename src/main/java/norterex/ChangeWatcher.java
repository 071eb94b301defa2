package norterex;

/**
 * Told that what it watches has changed.
 */
public interface ChangeWatcher {

	void onChanged();
}
