package norterex;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.jetbrains.annotations.NotNull;

/**
 * Brackets changes of a view's documents: while locked, the view is not refreshed; when the last
 * lock is released, it is refreshed once.
 */
public final class UpdateLock {

	@NotNull
	private final ComponentProvider view;
	private int depth;

	public UpdateLock(@NotNull ComponentProvider view) {
		this.view = view;
	}

	public void lock() {
		depth++;
	}

	public void unlock() {
		if (depth == 0) {
			throw new IllegalStateException("not locked");
		}
		depth--;
		if (depth == 0) {
			view.notifyChanged();
		}
	}

	public boolean isLocked() {
		return depth > 0;
	}

	@NotNull
	public String getName() {
		return "Update";
	}

	/** Performs the action while locked, so the view is refreshed once afterwards. */
	public void run(@NotNull Action action) {
		lock();
		try {
			action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getName()));
		} finally {
			unlock();
		}
	}
}
