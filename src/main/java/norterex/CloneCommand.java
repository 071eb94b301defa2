/*
 * Clones a repository into a target directory, either from a remote SVN revision or from a local
 * Git location. Progress is reported, and the outcome is written to an output track prefixed
 * "Clone". On success the directory is added to the project's root paths. The returned
 * CloneCompletion later registers the project and records recent locations. On macOS a lone
 * .DS_Store file in the target is removed before cloning.
 */
package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class CloneCommand extends AbstractCommand {
    private static final Logger2 logger = LoggerFactory.getLogger("norterex.command.clone");
    private final RepositoryRef request;
    /**
     * This field and the next three are read by CloneCompletion through the command reference.
     */
    final File targetDirectory;
    final Project clonedRepository;
    final Preferences repositoryManager;
    final ProjectContext cloneContext;

    public CloneCommand(RepositoryRef request, File file, Project project, Preferences repositoryManager, ProjectContext cloneContext) {
        super(cloneContext.getHost().getCommandOwner());
        this.request = request;
        this.targetDirectory = file;
        this.clonedRepository = project;
        this.repositoryManager = repositoryManager;
        this.cloneContext = cloneContext;
    }

    @Override
    protected Completion perform(@NotNull ProgressReporter progressReporter, @NotNull CancelToken changed, @NotNull DialogOwner dialogOwner) throws DetailedException {
        progressReporter.report("Cloning " + this.request.getDisplayName() + " to " + this.targetDirectory + "; this might take a while.");
        if (Platform.isMacOs()) {
            removeDsStoreFile();
        }
        ServiceFactory commandFactory = new CommandFactory(Condition2.DEFAULT);
        OutputSink track = this.cloneContext.open(new PrefixFilter("Clone"));
        boolean result = false;
        String message = null;
        boolean remoteClone = false;
        try {
            RepoSource repositoryProvider = this.cloneContext.getSource();
            RepositoryHandle hostingProvider = repositoryProvider.getHandle(false);
            WorkingCopy rev = this.request.getRemote();
            // A non-null remote selects the SVN path. Credentials and the remote backup must then
            // be non-null, and remoteClone becomes true, which later adds the target to the recent
            // locations.
            if (rev != null) {
                SvnRevision credentials = (SvnRevision) Assertions.notNull(this.request.getCredentials());
                commandFactory.createCloneHandler(new RepositoryAccessor(this, repositoryProvider), cloneConfig()).cloneRemote(rev, (WorkingCopy) Assertions.notNull(this.request.getRemoteBackup()), this.request.getRevision(), credentials, this.targetDirectory, track.getResultSink().getOutput(), new ProgressAdapter(progressReporter), new FlagAdapter(changed));
                remoteClone = true;
            } else {
                // The local clone takes command parameters from the hosting provider and passes no
                // clone configuration.
                commandFactory.createCloneHandler(hostingProvider.getParamsSource(), null).cloneLocal(this.request.getLocation(), this.targetDirectory, track.getResultSink().getOutput(), new ProgressAdapter(progressReporter), new FlagAdapter(changed));
            }
            result = true;
        } catch (DetailedException e) {
            result = false;
            message = e.getMessage();
            throw e;
        } finally {
            // On success this writes a null message with result true.
            track.write(message, result);
        }
        ProjectSettings projectSettings = this.clonedRepository.getSettings();
        // Reached only after a successful clone, appending the target directory to the project's
        // existing root paths.
        projectSettings.setRootPaths(RootPaths.add(projectSettings.getRootPaths(), this.targetDirectory));
        return new CloneCompletion(this, remoteClone);
    }

    /** An SVN clone into the target directory. */
    private CloneConfig cloneConfig() {
        // Gives the SVN clone the command's target directory and the default SVN context.
        return new CloneConfig() {
            public File getDirectory() {
                return targetDirectory;
            }

            public SvnContext getSvnContext() {
                return SvnContext.DEFAULT;
            }
        };
    }

    // A freshly created directory on macOS may only contain a .DS_Store file
    private void removeDsStoreFile() {
        List<File> files = FileUtils2.listEntries(this.targetDirectory);

        // Only a directory holding exactly one entry named .DS_Store is touched. A failed delete
        // is just logged, and the clone still proceeds.
        if (files.size() == 1) {
            File dsStoreFile = files.get(0);

            if (CompareUtils2.equalsNullSafe((Object) dsStoreFile.getName(), (Object) ".DS_Store")) {
                if (!dsStoreFile.delete()) {
                    logger.warn("Could not delete file " + dsStoreFile.getAbsolutePath());
                }
            }
        }
    }
}
