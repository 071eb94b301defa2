/*
 * Adapter that forwards each status reported by the scanner to
 * SvnSubmoduleInitializer.initializeSubmodule, adding the monitor and main repository location
 * captured at construction. A null status or entry is rejected with IllegalArgumentException. A
 * null URL is passed through, and initializeSubmodule logs it and skips the entry.
 */
package norterex;

class SvnSubmoduleStatusCallback implements SvnStatusHandler {
    /**
     * initializeSubmodule uses progressMonitor and mainRepo
     */
    final ProgressMonitor progress;
    final RepoLocation repository;

    final SvnSubmoduleInitializer owner;

    SvnSubmoduleStatusCallback(SvnSubmoduleInitializer owner, ProgressMonitor progress, RepoLocation repository) {
        this.owner = owner;
        this.progress = progress;
        this.repository = repository;
    }

    public void onStatus(SubmoduleStatus status, SubmoduleEntry ref, SvnUrl url) {
		if (status == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (ref == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		Debug.assertNotNull(status);
        owner.initializeSubmodule(status, ref, progress, repository, url);
    }
}
