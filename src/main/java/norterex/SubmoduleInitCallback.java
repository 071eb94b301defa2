/*
 * Forwards each status that a submodule scanner passes to onStatus, together with that entry and
 * its resolved URL, to SvnSubmoduleInit.initSubmodule. The progress monitor and repository
 * location given at construction are passed along with every call.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class SubmoduleInitCallback implements SvnStatusHandler {
    final ProgressMonitor monitor;
    final RepoLocation dirs;
    final SvnSubmoduleInit owner;

    SubmoduleInitCallback(SvnSubmoduleInit owner, ProgressMonitor monitor, RepoLocation dirs) {
        this.owner = owner;
        this.monitor = monitor;
        this.dirs = dirs;
    }

    public void onStatus(@NotNull SubmoduleStatus status, @NotNull SubmoduleEntry submoduleEntry, SvnUrl svnUrl) {
        Preconditions.checkNotNull(status);
        // A null status is rejected here, before initSubmodule opens any repository.
        this.owner.initSubmodule(status, submoduleEntry, this.monitor, this.dirs, svnUrl);
    }
}
