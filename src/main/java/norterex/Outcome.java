package norterex;

/**
 * How a git command ended.
 */
public enum Outcome {
	success,
	failure_authentication,
	failure_other
}
