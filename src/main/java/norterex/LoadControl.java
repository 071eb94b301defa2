package norterex;

/**
 * Lets a preview load end early when its result is no longer wanted.
 */
public interface LoadControl {
	boolean isCancelled();
}
