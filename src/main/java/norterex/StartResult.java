package norterex;

/**
 * Whether a helper process could be started.
 */
public enum StartResult {
  started,
  failed
}
