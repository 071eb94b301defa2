package norterex;

/**
 * The run of a comparison that builders and views poll for cancellation between steps.
 */
public interface MergeContext {

	/** Throws once the run was cancelled. */
	void checkCancelled() throws CancelledException;
}
