/*
 * Clone-side commands. transfer checks out an SVN location into a directory and opens the
 * resulting Git-SVN repository. It then runs an update-only switch from the last known content of
 * the remote matching the trunk URL, or of the root remote's layout, optionally capped at a
 * revision. cloneLocal runs a recursive git clone from the target's parent directory. Each run
 * creates its own command params through the factory and releases them in finally.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SvnUpdateOperation extends GitCommandBase implements CloneHandler {

  /**
   * Creates command params for whichever directory a run works in.
   */
  private final CommandParamsFactory factory;

  /**
   * May be null, but transfer reads its SVN context, so transfer needs a non-null config.
   */
  private final CloneConfig config;

  /**
   * Without a config (a Git clone) the operation runs in the current directory until it clones.
   */
  public SvnUpdateOperation(@NotNull final CommandParamsFactory factory, @Nullable final CloneConfig config) {
    super(config != null ? config.getDirectory() : new File(System.getProperty("user.dir")), null);
    this.factory = factory;
    this.config = config;
  }

  public void transfer(@NotNull WorkingCopy branch, @NotNull WorkingCopy trunk, Long branchRev, @NotNull SvnRevision trunkTarget, final File directory, @NotNull final CommandOutput output, final CommitOptions opts, final Monitor monitor) throws DetailedException {
    // The SVN tasks poll a cancel token: this one asks the monitor.
    final CancelToken cancelToken = new CancelToken() {
      @Override
      public boolean isCancelled() {
        return monitor.isCancelled();
      }

      @Override
      public void setCancelled(boolean cancelled) {
        if (monitor instanceof Cancellable) {
          ((Cancellable) monitor).setCancelled(cancelled);
        }
      }
    };
    cancelToken.setCancellable(true);
    try {
      // Params for the target directory are released in the outer finally, after the task factory
      // has closed.
      final CommandParams context = this.factory.create(new Directory(directory));
      try {
        final SvnSession svnCtx = SvnOperations.createSvnContext(context, output);

        final SvnTaskFactory svn = SvnTaskFactory.create(directory, config.getSvnContext(), svnCtx);
        try {
          // Checks out the branch URL at trunkTarget at the root entry. Note that the ignore and
          // externals flags are passed in the order this constructor takes them here.
          final TestedCheckoutTask task = svn.newCheckout(branch.getUrl(), trunkTarget, EntryInfo.ROOT, new DirProperties(SvnOperations.processIgnores, SvnOperations.processExternals, SvnOperations.processEols, SvnOperations.processTags));
          // The checkout uses CancelToken.NONE and CommitOptions.NONE; only the switch below gets
          // the monitor-backed token and the caller's options.
          task.run(new FetchProgressMonitor(CommitOptions.NONE, CancelToken.NONE, ProgressTracker.NONE));

          // The repository produced by the checkout is reopened with SvnContext.NONE and the same
          // session.
          final SvnGitRepository svnGitRepository = SvnGitRepository.open(directory, SvnContext.NONE, svnCtx);

          // When no remote matches the trunk URL, the layout comes from the root remote in the
          // config, and the content comes from that layout.
          final PathInfo remote = svnGitRepository.findRemote(trunk.getUrl());
          final EntryContent lastLocalContent;
          final BranchLayout layout = remote != null ? remote.getRemote().getBranchMapping() : svnGitRepository.getRemoteConfig().getRemote(EntryInfo.ROOT).getBranchMapping();
          if (remote != null) {
            lastLocalContent = remote.getContent();
          } else {
            lastLocalContent = layout.getContent();
          }

          final SvnSwitchTask sqTask = svn.newSwitch(lastLocalContent, -1L, EntryInfo.ROOT, true, true);
          sqTask.setIgnoreExternals(true);
          sqTask.setGlueFeature(SvnOperations.glueFeature);
          sqTask.setRecursive(false);
          sqTask.setOnlyUpdate(true);
          sqTask.setForceSwitch(false);
          sqTask.setIgnoreAncestry(false);
          // A null content or a zero-length path leaves the record and content unset on the
          // switch.
          if (lastLocalContent != null && lastLocalContent.getPath().length() > 0) {
            // The record comes from mapping the content path through the branch layout.
            sqTask.setRecord(CommitRecord.of(layout.mapBranch(lastLocalContent.getPath())));
            sqTask.setEntryContent(lastLocalContent);
          }
          // A null branchRev leaves the switch without a revision cap.
          if (branchRev != null) {
            sqTask.setMaxRevision(branchRev);
          }
          sqTask.run(new FetchProgressMonitor(opts, cancelToken, ProgressTracker.NONE));
        } finally {
          svn.close();
        }
      } finally {
        context.release();
      }
    } catch (CancelException e) {
      throw new NorteRexException(e);
    } catch (CommitException e) {
      throw new DetailedException(e);
    }
  }

  /**
   * Runs git clone of the location into the directory, from the directory's parent.
   */
  public void cloneLocal(@NotNull final RemoteUrl location, @NotNull final File directory, @NotNull final CommandOutput output, final CommitOptions opts, final Monitor monitor) throws DetailedException {
    // A cancel seen before work starts aborts before any params are created.
    if (monitor.isCancelled()) {
      throw new AbortedException();
    }
    // Made absolute so that a relative name such as repo resolves under the current directory and
    // still has a parent to run git from.
    final File target = directory.getAbsoluteFile();
    final File parent = target.getParentFile();
    final CommandParams context = this.factory.create(new Directory(parent));
    try {
      opts.setMessage("Cloning " + location);
      new GitClone(context.getRunner(), parent).run(location, target, output);
      // Progress is set to 1.0 only if git clone returned without throwing.
      opts.setProgress(1.0);
    } finally {
      context.release();
    }
  }

  /**
   * Git command bound to the parent directory, so the clone target path can be given relative to
   * it or absolute.
   */
  private static final class GitClone extends GitCommandBase {
    GitClone(@NotNull final GitRunner runner, @NotNull final File directory) {
      super(runner, directory);
    }

    void run(@NotNull final RemoteUrl location, @NotNull final File target, @NotNull final CommandOutput output) throws DetailedException {
      // --recursive makes git also initialise and clone submodules.
      execute("clone", output, "--recursive", location.toString(), target.getPath());
    }
  }
}
