package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * What updating submodules needs from the window it runs for: the Git installation, the
 * repository context for clone wizards, the progress display and the selection to refresh.
 */
public interface CheckoutSource {

	@NotNull
	GitInstallation getConfig();

	@NotNull
	RepositoryContext getRepoContext();

	@NotNull
	ProgressReporter getProgress();

	@NotNull
	Selection getSelection();

	/**
	 * The file selection of the window, refreshed after a directory changed on disk.
	 */
	interface Selection {
		void refresh(@NotNull File directory);
	}
}
