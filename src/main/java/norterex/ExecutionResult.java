package norterex;

/**
 * How a git command ended, as far as its helpers care.
 */
public enum ExecutionResult {
  success,
  /** git reported that the authentication failed. */
  failure_authentication,
  failure_other
}
