package norterex;

/**
 * The order in which a BackgroundExecutor runs its waiting tasks: higher first.
 */
public enum TaskPriority {
	LOW, NORMAL, HIGH
}
