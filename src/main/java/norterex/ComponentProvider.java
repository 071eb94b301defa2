package norterex;

/**
 * A compare view made of one or more text panes: refreshed as a whole when its content changed,
 * and giving the pane the edit actions work on.
 */
public interface ComponentProvider {

	void notifyChanged();

	/** The editor that has or last had the focus. */
	EditorContainer getActiveEditor();
}
