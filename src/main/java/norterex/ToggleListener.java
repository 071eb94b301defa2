package norterex;

/**
 * Is told when a state is switched on or off, e.g. whether a document has unsaved changes.
 */
public interface ToggleListener {

	void onToggled(boolean on);
}
