package norterex;

/**
 * Shows whether work is under way; calls may nest.
 */
public interface Busyable {
	void setBusy(boolean busy);
}
