package norterex;

/**
 * Starts an external program prepared with its parameters.
 */
public interface ExternalCompareRequest {

	void run();
}
