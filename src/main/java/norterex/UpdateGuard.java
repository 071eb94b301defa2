package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Brackets the swap of a merge view's documents: the view is refreshed once when the outermost
 * bracket ends.
 */
public final class UpdateGuard {

	@NotNull
	private final MergePanel panel;
	private int depth;

	public UpdateGuard(@NotNull MergePanel panel) {
		this.panel = panel;
	}

	public void begin() {
		depth++;
	}

	public void end() {
		if (depth == 0) {
			throw new IllegalStateException("not begun");
		}
		depth--;
		if (depth == 0) {
			panel.notifyChanged();
		}
	}

	public boolean isActive() {
		return depth > 0;
	}
}
