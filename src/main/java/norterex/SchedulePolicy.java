package norterex;

/**
 * How a worker treats a new task while others are waiting or running.
 */
public enum SchedulePolicy {
	/** The running task is cancelled and waiting ones are dropped; only the newest one counts. */
	DEFAULT
}
