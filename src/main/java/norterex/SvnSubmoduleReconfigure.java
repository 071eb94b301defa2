/*
 * execute lists all submodules with a recursive scan. collectSubmodules then chooses
 * reconfigureAll or reconfigureMatching, and either one puts every entry into an ExternalsParser.
 * applyChanges writes that parser at the repository root, and a null parser (nothing matched)
 * skips the write. Each rebuilt entry comes from updateSubmodule. It opens the submodule
 * repository and fetches only its main branch. The config is then filled through
 * SubmoduleReconfigureCallback and fillSubmoduleConfig, or through addAsSubmodule when no commit
 * was reported. The SvnClientFactory is created lazily and kept for the life of the operation.
 */
package norterex;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Rewrites the svn submodule configuration. With rewriteUrls, all existing entries are kept and
 * one entry built from the options is appended. Otherwise only the submodule matching name or path
 * gets the new remote name, revision and branch.
 */
public class SvnSubmoduleReconfigure extends AbstractOperation {

    /**
     * Holds the value given to setUrl. matchesSubmodule compares it with entry names, not paths.
     */
    private String name;
    private String path;
    private String revision;
    private String remoteName;
    private String remoteBranch;
    private boolean rewriteUrls;
    /**
     * Created on first use by svnContext(). It is only needed when rewriteUrls builds a repository
     * reference.
     */
    private SvnClientFactory svnContext;

    public SvnSubmoduleReconfigure(SvnGitRepository repository) {
        super(repository);
    }

    @Override
    protected void execute(ProgressMonitor monitor) {
        // The whole scan finishes before any configuration is built, so a failure while building
        // leaves the configuration file unwritten.
        ExternalsParser parser = this.collectSubmodules(this.listSubmodules(monitor));
        // Null comes only from reconfigureMatching when no submodule matched. In that case nothing
        // is written.
        if (parser != null) {
            applyChanges(parser);
        }
    }

    @Override
    protected void validate() {
        // name and path exclude each other. Each setter clears the other field.
        Preconditions.checkState(this.name == null || this.path == null);
    }

    @Override
    protected void initDefaults() {
        // Clears name (and with it path), rewriteUrls and remoteName. revision and remoteBranch
        // keep their values.
        this.setUrl((String)null);
        this.setRewriteUrls(false);
        this.setRemoteName((String)null);
    }

    /**
     * The argument is stored in name, so a submodule is selected when its name equals this string.
     */
    public void setUrl(String url) {
        this.name = url;
        this.path = null;
    }

    public void setPath(String path) {
        this.path = path;
        this.name = null;
    }

    public void setRevision(String revision) {
        this.revision = revision;
    }

    public void setRewriteUrls(boolean rewriteUrls) {
        this.rewriteUrls = rewriteUrls;
    }

    public void setRemoteName(String name) {
        this.remoteName = name;
    }

    public void setRemoteBranch(String name) {
        this.remoteBranch = name;
    }

    private ExternalsParser collectSubmodules(@NotNull List s) {
        ExternalsParser parser;
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            if (this.rewriteUrls) {
                parser = this.reconfigureAll(s);
            } else {
                parser = this.reconfigureMatching(s);
            }

            return parser;
        }
    }

    private void applyChanges(@NotNull ExternalsParser parser) {
        if (parser == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Unmatched entries were copied into the parser unchanged, so writing it replaces the
            // whole configuration without losing them.
            parser.write(this.repository.getDir().getRootDirectory(), this.repository);
        }
    }

    private List listSubmodules(@NotNull ProgressMonitor monitor) {
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Each element is a SubmoduleStatus. The reconfigure methods rely on this when they
            // cast.
            List entries = this.newSubmoduleCommand(monitor).getSubmoduleList().getEntries();
            if (entries == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return entries;
            }
        }
    }

    private SvnSubmoduleScanner newSubmoduleCommand(@NotNull ProgressMonitor monitor) {
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            SvnSubmoduleScanner scanner = new SvnSubmoduleScanner(this.repository);
            scanner.setRecursive(true);
            scanner.scan(monitor);
            if (scanner == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return scanner;
            }
        }
    }

    private ExternalsParser reconfigureAll(@NotNull List s) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // An existing submodule whose name equals remoteName, or whose path equals
            // remoteBranch, aborts the operation before anything is built.
            checkNoDuplicate(s, this.remoteName, this.remoteBranch);
            // The appended entry is built with state UNKNOWN. This path always has rewriteUrls
            // set, so fillSubmoduleConfig takes its rewrite branch and never checks the state. If
            // no commit is reported, addAsSubmodule passes NO_HEAD instead.
            ExternalsParser parser = replaceSubmodules(s, buildConfig(SubmoduleState.UNKNOWN));
            if (parser == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return parser;
            }
        }
    }

    private ExternalsParser replaceSubmodules(@NotNull List s, @NotNull SubmoduleEntry entry) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (entry == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            ExternalsParser parser = new ExternalsParser();
            Iterator iterator = s.iterator();

            while(iterator.hasNext()) {
                SubmoduleStatus status = (SubmoduleStatus)iterator.next();
                // Existing entries keep their scan order and the new entry goes last. For example,
                // a scan of [lib, app] gives [lib, app, new].
                parser.addEntry(status.getRef());
            }

            parser.addEntry(entry);
            if (parser == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return parser;
            }
        }
    }

    @NotNull
    private SubmoduleEntry buildConfig(SubmoduleState status) {
        // Only non-null options are set, so an unset option keeps whatever SubmoduleConfig.create
        // provides.
        SubmoduleConfig config = SubmoduleConfig.create();
        if (this.revision != null) {
            config.setRevision(this.revision);
        }

        if (this.remoteBranch != null) {
            config.setRemoteBranch(this.remoteBranch);
        }

        if (this.remoteName != null) {
            config.setRemoteName(this.remoteName);
        }

        // remoteName is used as the submodule name and remoteBranch as the path to resolve. These
        // are the same two values that checkNoDuplicate tested.
        SubmoduleEntry entry = updateSubmodule(config, status, this.remoteName, this.remoteBranch);
        if (entry == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return entry;
        }
    }

    @Nullable
    private ExternalsParser reconfigureMatching(@NotNull List s) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            boolean found = false;
            ExternalsParser parser = new ExternalsParser();
            Iterator iterator = s.iterator();

            while(iterator.hasNext()) {
                SubmoduleStatus status = (SubmoduleStatus)iterator.next();
                // Every matching status is rebuilt, not just the first one. For example, name
                // "lib" on [lib, app] gives [rebuilt lib, app]. With name and path both null, as
                // after initDefaults, nothing matches.
                if (matchesSubmodule(status, this.name, this.path)) {
                    found = true;
                    parser.addEntry(reconfigureOne(status));
                } else {
                    parser.addEntry(status.getRef());
                }
            }

            if (!found) {
                Preconditions.getLogger().warn("Couldn't find a submodule to reconfigure");
                // Returning null makes execute skip the write.
                parser = null;
            }

            return parser;
        }
    }

    private SubmoduleEntry reconfigureOne(@NotNull SubmoduleStatus s) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            SubmoduleEntry entry = s.getRef();
            // The config starts from the existing entry's values. The non-null options are then
            // laid over it.
            SubmoduleConfig config = applyConfig(SubmoduleConfig.create(entry));
            // The entry's path is passed as the url argument. updateSubmodule resolves it to the
            // submodule directory.
            return applyStatus(s.getState(), config, entry.getName(), entry.getPath()).getEntry();
        }
    }

    private SubmoduleConfig applyConfig(@NotNull SubmoduleConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            if (this.remoteName != null) {
                config.setRemoteName(this.remoteName);
            }

            if (this.revision != null) {
                config.setRevision(this.revision);
            }

            if (this.remoteBranch != null) {
                config.setRemoteBranch(this.remoteBranch);
            }

            return config;
        }
    }

    @SneakyThrows
    private SubmoduleConfig applyStatus(@NotNull SubmoduleState status, @NotNull SubmoduleConfig config, String name, String url) {
        if (status == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (config == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            switch (status) {
                // An OK submodule keeps the overlaid options but is not fetched.
                case OK:
                    break;
                case NOT_INITIALIZED:
                    throw new CommitException("Cannot update svn submodule \"" + name + "\": it is not initialized");
                case NO_HEAD:
                    throw new CommitException("Cannot update svn submodule \"" + name + "\": it has no HEAD commit");
                case SWITCHED:
                // SWITCHED and URL_MISMATCH are fetched again, and their revision, branch and
                // reference are refilled.
                case URL_MISMATCH:
                    Preconditions.getLogger().warn("Altering svn submodule \"" + name + "\" configuration");
                    updateSubmodule(config, status, name, url);
                    break;
                // UNKNOWN has no break, so it runs into default, and both end in
                // Preconditions.fail.
                case UNKNOWN:
                    Preconditions.fail("Status type " + status + " is not supported yet in svn submodule reconfiguration");
                default:
                    Preconditions.fail("Unknown status type " + status + " of svn submodule \"" + name + "\"");
                    break;
            }

            return config;
        }
    }

    @NotNull
    @SneakyThrows
    private SubmoduleEntry updateSubmodule(@NotNull final SubmoduleConfig config, final SubmoduleState status, final String name, String url) {
        if (config == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The path is mapped through the path cache and resolved under the repository
            // directory. A null result aborts with CommitException.
            File target = this.repository.getDir().resolve(this.repository.getPathCache().toPath(url));
            if (target == null) {
                throw new CommitException("Attempting to access to " + url + ", not updating such submodule");
            }

            SvnGitRepository submoduleRepo = SvnGitRepository.open(target, SvnContext.DEFAULT, this.repository.getFsProvider());

            SubmoduleEntry result;
            try {
                // The callback sets flag[0] when a commit arrives. The flag is read once the fetch
                // returns.
                final boolean[] flag = new boolean[]{false};
                SvnRepositoryUpdate fetcher;
                (fetcher = new SvnRepositoryUpdate(submoduleRepo)).setFetchMainBranch(true);
                fetcher.setFetchOtherBranches(false);
                fetcher.setCommitHandler(new SubmoduleReconfigureCallback(this, config, status, name, submoduleRepo, flag));
                fetcher.fetch(ProgressMonitor.NONE);
                // No commit reported means the config is filled from the single remote's own data
                // instead.
                if (!flag[0]) {
                    addAsSubmodule(config, name, submoduleRepo);
                }

                SubmoduleEntry entry = config.getEntry();
                if (entry == null) {
                    throw new IllegalStateException("@NotNull method must not return null");
                }

                result = entry;
            } finally {
                submoduleRepo.close();
            }

            return result;
        }
    }

    private void addAsSubmodule(SubmoduleConfig config, final String name, SvnGitRepository repo) throws CommitException {
        Collection remotes = repo.getRemoteConfig().getRemotes();
        // Exactly one remote is required. For example, two remotes abort with a message that
        // reports the count 2.
        if (remotes.size() != 1) {
            throw new CommitException("Cannot add repository at " + repo.getDir().getRoot() + " as a submodule: its has " + remotes.size() + " svn remotes");
        } else {
            Iterator remoteIterator = remotes.iterator();

            Preconditions.checkState(remoteIterator.hasNext());

            RemoteDefinition remote = (RemoteDefinition) remoteIterator.next();
            // Passing 0 unpushed commits always gets past the check in fillSubmoduleConfig. The
            // revision number -1 is stored as is.
            fillSubmoduleConfig(
                    config,
                    SubmoduleState.NO_HEAD,
                    remote.getEntryInfo(),
                    0L,
                    remote.getRevision().getContent(),
                    -1L,
                    name,
                    repo
            );
        }
    }

    @SneakyThrows
    final void fillSubmoduleConfig(
            @NotNull SubmoduleConfig config,
            SubmoduleState stateCode,
            @NotNull EntryInfo entryInfo,
            long commitsPushed,
            @Nullable EntryContent gitState,
            long revisionNumber,
            String key,
            @NotNull SvnGitRepository targetRepo) {
        if (config == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (entryInfo == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (targetRepo == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        } else {
            // Any nonzero count aborts. For example, 3 unpushed local commits stop the whole
            // reconfiguration before the file is written.
            if (commitsPushed != 0L) {
                throw new CommitException("Cannot update svn submodules configuration file: svn submodule \"" + key + "\" has unpushed local commits");
            }

            if (gitState == null) {
                throw new CommitException("Bad HEAD commit of the svn submodule \"" + key + "\": git branch " + gitState + " contradict the repository layout");
            }

            RemoteDefinition remote = this.findRemote(targetRepo, entryInfo);
            SvnRevision svnRevision = remote.getPegRevision();
            // Revision number, entry info, svn revision and branch are set in every accepted case.
            // Only the repository reference depends on the mode and the state.
            config.setRevisionNumber(revisionNumber);
            config.setEntryInfo(entryInfo);
            config.setSvnRevision(svnRevision);
            config.setBranch(findBranch(targetRepo, entryInfo, gitState));
            // With rewriteUrls, the reference is located relative to the context URL, whatever the
            // state. Without it, URL_MISMATCH gets a reference built from the remote URL alone.
            // Every other state leaves the reference unset and must be SWITCHED or NO_HEAD, or
            // checkState fails.
            if (this.rewriteUrls) {
                config.setRepositoryRef(buildRepositoryRef(remote));
            } else if (stateCode == SubmoduleState.URL_MISMATCH) {
                config.setRepositoryRef(buildUnsetRef(remote));
            } else {
                Preconditions.checkState(SubmoduleState.SWITCHED == stateCode || SubmoduleState.NO_HEAD == stateCode);
            }
        }
    }

    @NotNull
    private RemoteDefinition findRemote(@NotNull SvnGitRepository repo, @NotNull EntryInfo entryInfo) {
        if (repo == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (entryInfo == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            RemoteDefinition remote;
            // When the repository reports a remote config, a new definition named "backup-remote"
            // is built from its metadata. Otherwise the existing remote config is searched by
            // entry info, and a miss ends in IllegalStateException.
            if (repo.hasRemoteConfig()) {
                remote = new RemoteDefinition(entryInfo, repo.getMetadata(), "backup-remote");
                if (remote != null) {
                    return remote;
                }
            } else {
                remote = repo.getRemoteConfig().findRemote(entryInfo);
                if (remote != null) {
                    return remote;
                }
            }

            throw new IllegalStateException("@NotNull method must not return null");
        }
    }

    @NotNull
    private EntryContent findBranch(SvnGitRepository repo, EntryInfo entryInfo, @Nullable EntryContent gitState)
            throws SvnRuntimeException {
        EntryContent branch;
        // In that case the branch comes from the detached-branch metadata, and its absence raises
        // SvnRuntimeException. Otherwise the content reported for the commit is used.
        if (repo.hasRemoteConfig()) {
            branch = repo.getMetadata().findDetachedBranch(entryInfo);
            if (branch == null) {
                throw new SvnRuntimeException("Incorrect detached state of the repsoritory at \"" + repo.getDir().getRoot() + "\": no detachedBranch is specified in the config");
            }

            if (branch != null) {
                return branch;
            }
        } else if (gitState != null) {
            return gitState;
        }

        //noinspection ConstantConditions
        throw new IllegalStateException("@NotNull method must not return null");
    }

    @NotNull
    private SvnWorkingCopyLocator buildRepositoryRef(@NotNull RemoteDefinition remote) {
        if (remote == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The remote URL is located relative to the URL of the lazily created client factory.
            SvnUrl url = this.svnContext().getUrl();
            SvnWorkingCopyLocator ref = SvnWorkingCopyLocator.locate(remote.getUrl(), url);
            if (ref == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return ref;
            }
        }
    }

    @NotNull
    private SvnWorkingCopyLocator buildUnsetRef(@NotNull RemoteDefinition remote) {
        if (remote == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            SvnWorkingCopyLocator unsetRef = new SvnWorkingCopyLocator(remote.getUrl());
            if (unsetRef == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return unsetRef;
            }
        }
    }

    @NotNull
    private SvnClientFactory svnContext() {
        // Built once with the operation's repository and reused by later calls on the same
        // instance.
        if (this.svnContext == null) {
            this.svnContext = new SvnClientFactory(this.repository, true);
        }

        SvnClientFactory factory = this.svnContext;
        if (factory == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return factory;
        }
    }

    @SneakyThrows
    private static void checkNoDuplicate(@NotNull List toCheck, String svnName, String svnPath) {
        if (toCheck == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Uses the same name-or-path rule as the matching mode. For example, remoteName "lib"
            // collides with an existing submodule named "lib".
            if (hasDuplicate(toCheck, svnName, svnPath)) {
                throw new CommitException("Cannot create an svn submodule : a submodule with such name or path already exists");
            }
        }
    }

    private static boolean hasDuplicate(@NotNull List toCheck, String svnName, String svnPath) {
        if (toCheck == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            return findDuplicate(toCheck, svnName, svnPath) != null;
        }
    }

    @Nullable
    private static SubmoduleStatus findDuplicate(@NotNull List toCheck, String svnName, String svnPath) {
        if (toCheck == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            Iterator iterator = toCheck.iterator();

            while (iterator.hasNext()) {
                SubmoduleStatus status = (SubmoduleStatus)iterator.next();
                if (matchesSubmodule(status, svnName, svnPath)) {
                    return status;
                }
            }

            return null;
        }
    }

    private static boolean matchesSubmodule(@NotNull SubmoduleStatus submoduleStatus, @Nullable String svnName, @Nullable String svnPath) {
        if (submoduleStatus == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            SubmoduleEntry entry = submoduleStatus.getRef();
            // Matches on either name or path. A null argument never matches, so passing two nulls
            // matches nothing.
            return svnName != null && svnName.equals(entry.getName()) || svnPath != null && svnPath.equals(entry.getPath());
        }
    }
}
