package norterex;

/**
 * A scan listener that can also stop the scan: while isCancelled is true, scanning stops.
 */
public interface CancelableCheck extends ScanListener {

	boolean isCancelled();
}
