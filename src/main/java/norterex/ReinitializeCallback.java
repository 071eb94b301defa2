/*
 * Result of ReinitializeTask: applying it with a non-null owner makes the task's branch controller
 * select all graph roots.
 */
package norterex;

class ReinitializeCallback implements CommandResult {
	final ReinitializeTask task;

	ReinitializeCallback(ReinitializeTask task) {
		this.task = task;
	}

	public void apply(DialogOwner owner) {
		if (owner == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		task.repository.applySelection(GraphRoot.ALL_ROOTS);
	}
}
