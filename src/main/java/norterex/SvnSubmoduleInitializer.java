/*
 * Initializes svn submodules that are not yet set up. execute runs a SvnSubmoduleScanner
 * restricted by the optional name or path filter, and the scanner's callback hands each matching
 * status back to initializeSubmodule. That method acts only on NOT_INITIALIZED entries. It creates
 * the target directory, asks submoduleSource for the revision target and rebases the URL. It then
 * runs a forced SvnSubmoduleCommand in a newly opened submodule repository, which it closes
 * afterwards.
 */
package norterex;

import java.io.File;

public class SvnSubmoduleInitializer extends AbstractOperation {

    private String submodulePath;
    private String submoduleName;
    private boolean recursive;
    private final DirProperties submoduleFilter;
    private final ProgressMonitor2 submoduleSource;

    public SvnSubmoduleInitializer(SvnGitRepository repository, DirProperties submoduleFilter, ProgressMonitor2 submoduleSource) {
        super(repository);
		if (repository == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (submoduleFilter == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (submoduleSource == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
        
        this.submoduleSource = submoduleSource;
        this.submoduleName = null;
        this.submodulePath = null;

        this.submoduleFilter = submoduleFilter;
    }

    @Override
    protected void execute(ProgressMonitor monitor) {
        // scan for submodules, and, if uninitialized, attempt to init them
        SvnSubmoduleScanner scanner = new SvnSubmoduleScanner(repository);
        if (submoduleName != null)
            scanner.setSubmoduleName(submoduleName);
        if (submodulePath != null)
            scanner.setSubmodulePath(submodulePath);
        RepoLocation repositoryPath = repository.getDir();
        // The scanner must be recursive to compute real states; otherwise every status is UNKNOWN
        // and nothing would be initialized. This operation's own recursive flag is only passed on
        // to the submodule command.
        scanner.setRecursive(true);
        scanner.setHandler(new SvnSubmoduleStatusCallback(this, monitor, repositoryPath));

        scanner.execute(monitor);
    }

    @Override
    protected void validate() {
        Debug.assertTrue(submoduleName == null || submodulePath == null);
    }

    /**
     * Setting a name clears any path filter, and the path setter does the reverse, so validate's
     * rule that at most one is set holds.
     */
    public void setSubmoduleName(String submoduleName) {
        this.submoduleName = submoduleName;
        submodulePath = null;
    }

    public void setSubmodulePath(String submodulePath) {
        this.submodulePath = submodulePath;
        submoduleName = null;
    }


    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    final void initializeSubmodule(SubmoduleStatus status, SubmoduleEntry extModule, ProgressMonitor progressMonitor, RepoLocation mainRepo, SvnUrl url) {

        Debug.assertNotNull(status);

        // An UNKNOWN state is logged as a warning; every other state except NOT_INITIALIZED is
        // skipped without a message.
        if (status.getState() == SubmoduleState.UNKNOWN) {
            Debug.getLogger().warn("Cannot initialize svn submodule \"" + extModule.getName() + "\" with unknown status");
            return;
        }

        if (status.getState() != SubmoduleState.NOT_INITIALIZED)
            return;

        SvnUrl svnUrl = url;
        if (svnUrl == null) {
            Debug.getLogger().warn("Cannot initialize svn submodule \"" + extModule.getName() + "\": " +
                    "cannot resolve its url " + extModule.getRepositoryRef());
            return;
        }
        // The entry path goes through the path cache before resolution; a null directory means it
        // cannot be resolved under the main repository, and the entry is skipped.
        File dir = mainRepo.resolveFile(repository.getPathCache().toCachedPath(extModule.getPath()));
        if (dir == null) {
            Debug.getLogger().warn("Attepting to access to path " + extModule.getPath() + ", not initializing such a submodule");
            return;
        }

        // init the submodule at url
        if (!dir.exists()) {
            FileUtils.mkdirs(dir);
        }        

        SvnRevisionTarget target = new SvnRevisionTarget(svnUrl, extModule.getSvnRevision(), svnUrl);
        // submoduleSource may replace the target built from the registered URL and pinned
        // revision.
        SvnRevisionTarget remote = this.submoduleSource.lookup(extModule.getPath(), target);

        SvnUrl targetUrl = SvnUrl.rebase(remote.getUrl(), remote.getWorkingCopy().getDirectory(), svnUrl);

        // A null rebase result means the looked-up location cannot be reconciled with the
        // registered URL, and initialization is aborted.
        if (targetUrl == null) {
            throw new CommitException(
                    "Cannot initialize svn submodule to url " + remote.getWorkingCopy().getDirectory() +
                            ": it contradicts the registered url " + svnUrl);
        }

        SvnUrl overrideRoot = null;
        // overrideRoot stays null when the working-copy location already equals the rebased URL,
        // so setTargetUrl only receives a value when they differ.
        if (!remote.getWorkingCopy().getDirectory().equals(targetUrl)) {
            overrideRoot = targetUrl;
        }

        SvnGitRepository submoduleRepo = SvnGitRepository.open(dir, null, repository.getFsProvider());
        try {
            SvnSubmoduleCommand cmd = new SvnSubmoduleCommand(submoduleRepo,
                    remote.getWorkingCopy().getDirectory(), remote.getRevision(),
                            extModule.getRemoteInfo(), submoduleFilter);
            cmd.setTargetUrl(overrideRoot);

            cmd.setForce(true);
            cmd.setRecursive(recursive);
            cmd.execute(progressMonitor);
        } finally {
            submoduleRepo.close();
        }
    }

}
