/*
 * Adapts an UpdateLock into an Action3. The action starts enabled and takes the lock's name, and
 * execute hands the action's own getAction() result to the lock's run method.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ActionWrapper extends Action3  {
	@NotNull
	private final UpdateLock wrapped;

	public ActionWrapper(@NotNull UpdateLock wrapped) {
		super();
		if (wrapped == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.wrapped = wrapped;
		this.setEnabled(true);
		this.setName(wrapped.getName());
	}

	@Override
    public void execute() {
		this.wrapped.run(this.getAction());
	}
}
