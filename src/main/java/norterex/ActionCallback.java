package norterex;

/**
 * Called when something happened, without details.
 */
public interface ActionCallback {

	void execute();
}
