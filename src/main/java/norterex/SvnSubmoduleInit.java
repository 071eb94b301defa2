/*
 * Re-initializes svn submodules whose status is URL_MISMATCH or NO_HEAD. execute runs a recursive
 * scanner with a SubmoduleInitCallback, which calls initSubmodule for each status. initSubmodule
 * reads the single remote of the existing submodule repository and rebases its URL onto the
 * expected URL. It then moves the directory aside with a '~' suffix, creates an empty directory in
 * its place and runs a forced SvnSubmoduleCommand there. The submodule repository is opened twice,
 * and each time it is closed in a finally block.
 */
package norterex;

import java.io.File;
import java.util.Collection;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

public class SvnSubmoduleInit extends AbstractOperation {

    /**
     * Null leaves the scanner without a path restriction. Otherwise the scan is limited to this
     * path.
     */
    private String submodulePath = null;

    public SvnSubmoduleInit(@NotNull SvnGitRepository repository) {
        super(repository);
    }

    @Override
    protected void execute(ProgressMonitor monitor) {
        SvnSubmoduleScanner scanner = new SvnSubmoduleScanner(repository);
        if (submodulePath != null)
            scanner.setSubmodulePath(submodulePath);
        RepoLocation dirs = repository.getDir();
        scanner.setRecursive(true);
        scanner.setHandler(new SubmoduleInitCallback(this, monitor, dirs));
        scanner.scan(monitor);
    }

    @Override
    protected void validate() {
    }

    public void setSubmodulePath(String submodulePath) {
        this.submodulePath = submodulePath;
    }

    @SneakyThrows
    final void initSubmodule(SubmoduleStatus status,
                             final SubmoduleEntry entry,
                             ProgressMonitor monitor,
                             RepoLocation dirs,
                             SvnUrl expectedUrl) {
        Preconditions.checkNotNull(status);
        SubmoduleState state = status.getState();
        // OK submodules are left alone. NOT_INITIALIZED, SWITCHED and UNKNOWN are rejected with
        // CommitException just below.
        if (state == SubmoduleState.OK) {
            return;
        }
        if (SubmoduleState.URL_MISMATCH != state && SubmoduleState.NO_HEAD != state) {
            throw new CommitException("Cannot re-initialize svn submodule \"" + entry.getName() + "\": invalid status");
        }

        // A null URL means the raw URL from the entry could not be resolved. That aborts the
        // operation instead of skipping the submodule.
        if (expectedUrl == null) {
            throw new CommitException("Cannot re-initialize svn submodule \"" + entry.getName() + "\": cannot resolve its url " + entry.getRawUrl());
        }
        File file = dirs.resolve(this.repository.getPathCache().toPath(entry.getPath()));
        // A missing directory is only logged, and the submodule is skipped without error.
        if (file == null || !file.exists()) {
            Preconditions.getLogger().info("Submodule for " + entry.getPath() + " does not yet exist.");
            return;
        }

        SvnGitRepository target = SvnGitRepository.open(file, SvnContext.DEFAULT, this.repository.getFsProvider());

        SvnUrl src;
        DirProperties dirProperties;
        boolean allowed;
        try {
            Collection remotes = target.getRemoteConfig().getRemotes();
            // Exactly one remote is required. Zero or several remotes abort before anything on
            // disk is touched.
            if (remotes.size() != 1) {
                throw new CommitException("Can't determine repository configuration for submodule " + entry.getName() + '.');
            }

            RemoteDefinition remote = (RemoteDefinition) remotes.iterator().next();

            // A null result means the remote URL and the expected URL share no base. The user then
            // has to remove the submodule by hand.
            src = SvnUrl.rebase(remote.getUrl(), expectedUrl, remote.getBaseUrl());
            if (src == null) {
                throw new CommitException("No match found between current URL and registered URL for submodule " + entry.getName() + ". Please get rid of the submodule manually, then re-initialize it.");
            }

            // The config options and the allowed flag are read before close, so they can be handed
            // to the command that sets up the fresh repository.
            dirProperties = target.getConfigOptions();
            allowed = target.isAllowed(remote.getEntryInfo());

        } finally {
            target.close();
        }

        // Move the existing submodule aside and set it up again in its place
        File tmpFile = new File(file.getAbsolutePath() + '~');
        if (!FileUtils.rename(file, tmpFile, 100)) {
            throw new CommitException("Could not rename " + file + " to temporary file " + tmpFile);
        }

        FileUtils.createDirectories(file);
        target = SvnGitRepository.open(file, SvnContext.DEFAULT, this.repository.getFsProvider());

        try {
            SvnSubmoduleCommand command = new SvnSubmoduleCommand(target, src, entry.getCommitId(),
                    entry.getLocalName(), dirProperties);
            command.setAllowed(allowed);
            // The target URL is set only when the rebased source differs from the expected URL.
            // When the two are equal it is cleared to null.
            command.setTargetUrl(src.equals(expectedUrl) ? null : expectedUrl);
            command.setForce(true);
            command.execute(monitor);
        } finally {
            target.close();
        }
    }
}
