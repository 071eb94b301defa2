package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What refresh actions share: whether refreshing is possible now, and what does the refresh.
 */
final class RefreshContext {

	@NotNull
	final Refresher refresher;
	boolean enabled;

	RefreshContext(@NotNull Runnable refresh) {
		this.refresher = new Refresher(refresh);
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Runs the refresh. */
	static final class Refresher {
		@NotNull
		private final Runnable refresh;

		Refresher(@NotNull Runnable refresh) {
			this.refresh = refresh;
		}

		void refresh() {
			refresh.run();
		}
	}
}
