package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class SvnUpdateOperation extends GitCommandBase implements CloneHandler {

  private final CommandParamsFactory factory;

  private final CloneConfig config;

  public SvnUpdateOperation(@NotNull final CommandParamsFactory factory, @NotNull final CloneConfig config) {
    super(config.getDirectory(), null);
    this.factory = factory;
    this.config = config;
  }

  /**
   * First checks out the branch URL at trunkTarget, then switches to the trunk content. The
   * factory is closed before the command parameters are released.
   */
  public void transfer(@NotNull WorkingCopy branch, @NotNull WorkingCopy trunk, Long branchRev, @NotNull SvnRevision trunkTarget, final File directory, @NotNull final CommandOutput output, final CommitOptions opts, final CancelToken cancelToken) throws DetailedException {
    cancelToken.setCancellable(true);
    try {
      final CommandParams context = this.factory.create(new Directory(directory));
      try {
        final SvnSession svnCtx = SvnOperations.createSvnContext(context, output);

        final SvnTaskFactory svn = SvnTaskFactory.create(directory, config.getSvnContext(), svnCtx);
        try {
          final TestedCheckoutTask task = svn.newCheckout(branch.getUrl(), trunkTarget, EntryInfo.ROOT, new DirProperties(SvnOperations.processIgnores, SvnOperations.processExternals, SvnOperations.processEols, SvnOperations.processTags));
          // The checkout ignores the caller's cancel token; only the switch below can be
          // cancelled.
          task.run(new FetchProgressMonitor(CommitOptions.NONE, CancelToken.NONE, ProgressTracker.NONE));

          final SvnGitRepository svnGitRepository = SvnGitRepository.open(directory, SvnContext.NONE, svnCtx);

          final PathInfo remote = svnGitRepository.findRemote(trunk.getUrl());
          final EntryContent lastLocalContent;
          // If no remote matches the trunk URL, the content of trunkTarget is used instead.
          if (remote != null) {
            lastLocalContent = remote.getContent();
          } else {
            lastLocalContent = trunkTarget.getContent();
          }

          final SvnSwitchTask sqTask = svn.newSwitch(lastLocalContent, -1L, EntryInfo.ROOT, true, true);
          sqTask.setIgnoreExternals(true);
          sqTask.setGlueFeature(SvnOperations.glueFeature);
          sqTask.setRecursive(false);
          sqTask.setOnlyUpdate(true);
          sqTask.setForceSwitch(false);
          sqTask.setIgnoreAncestry(false);
          // The record and entry content are set only for content with a non-empty path. Null or
          // root content leaves the switch defaults.
          if (lastLocalContent != null && lastLocalContent.getPath().length() > 0) {
            sqTask.setRecord(CommitRecord.of(trunkTarget.mapBranch(lastLocalContent.getPath())));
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
}
