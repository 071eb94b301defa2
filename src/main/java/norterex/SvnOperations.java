/*
 * Git-SVN bridge commands for one repository directory. Most public instance methods configure and
 * run a single task from a task factory: switch, commit, checkout, push, submodule setup,
 * reconfiguration, reset, relocation or update. Each factory is built from the stored command
 * parameters and SVN context. createSvnContext checks the installed Git version first, so an older
 * Git fails before any factory is opened. Settings read when the class loads decide how externals,
 * ignores, EOLs, tags and the glue feature are treated.
 */
package norterex;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.admin.SVNWCAccess;

/**
 * Every operation here follows the same pattern. It creates a fresh session and task factory, runs
 * one task, and closes the factory in finally. A CancelException becomes a NorteRexException and a
 * CommitException becomes a DetailedException.
 */
public class SvnOperations extends GitCommand implements CommandHandler2 {
  private static final Logger2 log = LoggerFactory.getLogger("sg.command");

  /**
   * Each flag is read once, at class load, with true passed as the fallback when the setting is
   * absent.
   */
  public static final boolean processExternals = Settings2.getBoolean("norterex.svn.process-externals", true);
  public static final boolean processIgnores = Settings2.getBoolean("norterex.svn.process-ignores", true);
  public static final boolean processEols = Settings2.getBoolean("norterex.svn.process-eols", true);
  public static final boolean processTags = Settings2.getBoolean("norterex.svn.process-tags", true);
  public static final boolean glueFeature = Settings2.getBoolean("norterex.svn.glue-feature", true);

  /**
   * Returns false when reading the version throws (the error is logged) or yields null. Otherwise
   * it passes only when GitRunner.isOlderThan reports the version is not older than 1.7.2.
   */
  public static boolean isGitVersionSupported(final GitRunner gitRunner) {
    String version = null;
    try {
      version = gitRunner.getVersionNumber();
    } catch (DetailedException e) {
      log.error(e.getMessage(), e);
      return false;
    }
    return version != null && !GitRunner.isOlderThan(version, "1.7.2");
  }

  /**
   * Builds a session whose Git commands run with the params' runner and config options and write
   * to the given output. File operations are backed by the params' property handler. It throws
   * before building anything if Git is too old.
   */
  public static SvnSession createSvnContext(final CommandParams params, final CommandOutput output) throws DetailedException {
    if (!isGitVersionSupported(params.getGitRunner())) {
      throw new DetailedException("The SVN integration requires at least Git version 1.7.2");
    }
    SvnKitSession result = new SvnKitSession(new GitCommandRunner(params, params.getConfigOptions(), output));
    result.setFileOps(new SvnFileOps(params.getPropertyHandler()));
    return result;
  }

  /**
   * Builds a root-entry checkout with fixed settings: externals and ignores are processed, EOLs
   * and tags are ignored, it is non-recursive, and the glue feature comes from settings.
   */
  public static SvnCheckoutTaskSimple configureOptions(final SvnTaskFactory svn) {
    SvnCheckoutTaskSimple task = svn.newCheckoutTask(EntryInfo.ROOT);
    task.setIgnoreExternals(false);
    task.setIgnoreIgnores(false);
    task.setIgnoreEols(true);
    task.setGlueFeature(glueFeature);
    task.setRecursive(false);
    task.setIgnoreTags(true);
    return task;
  }

  /**
   * Probes by opening an SVNKit working-copy access on the file: opening without error means it is
   * a working copy, and any other SVN error means it is not.
   */
  public static boolean isWorkingCopy(final File file) {
    final SVNWCAccess svnwcAccess = SVNWCAccess.newInstance(null);
    try {
      svnwcAccess.open(file, false, false, false, 0, Level.FINEST);
      return true;
    } catch (SVNException e) {
      final SVNErrorMessage error = e.getErrorMessage();
      if (error != null && error.getErrorCode() == SVNErrorCode.WC_UNSUPPORTED_FORMAT) {
        // a working copy in an unsupported format still counts as a working copy
        return true;
      }
      return false;
    } finally {
      // Close errors are swallowed, because an exception thrown from finally would replace the
      // true or false result already chosen.
      try {
        svnwcAccess.close();
      } catch (SVNException e1) {
      }
    }
  }

  /**
   * Parameters for this repository; every command builds a fresh session from them.
   */
  private final CommandParams context;
  /**
   * SVN context passed to each task factory together with the newly built session.
   */
  private final SvnContext svnContext;

  public SvnOperations(@NotNull final CommandParams context, final SvnContext svnContext) {
    super(context.getGitRunner(), context.getDirectory(), context.getEnvironment());
    this.context = context;
    this.svnContext = svnContext;
  }

  /**
   * Reports whether the repository's SVN metadata is OK. The session writes to CommandOutput.NONE,
   * so this check prints nothing.
   */
  public boolean isReady() throws DetailedException {
    try {
      final SvnSession svnCtx = SvnOperations.createSvnContext(context, CommandOutput.NONE);

      final SvnTaskFactory factory = SvnTaskFactory.create(context.getDirectory(), svnContext, svnCtx);
      try {
        final Metadata metadata = factory.getRepository().getMetadata();
        return metadata.isOk();
      } finally {
        factory.close();
      }
    } catch (CancelException e) {
      throw new NorteRexException(e);
    } catch (CommitException e) {
      throw new DetailedException(e);
    }
  }

  /**
   * Runs a switch task towards the target described by data, reporting through opts and the
   * monitor-derived cancel token.
   */
  public void runWithData(@NotNull CommandOutput output, ProgressCallback data, CommitOptions opts, Monitor monitor, ByteCountCallback bytes) throws DetailedException {
    final CancelToken cancelToken = CancelToken.of(monitor);
    // Without a byte callback, progress goes to ProgressTracker.NONE; otherwise each byte count is
    // forwarded to bytes.onBytes.
    final ProgressTracker progressTracker = bytes == null ? ProgressTracker.NONE : bytes::onBytes;
    try {
      final SvnSession svnCtx = SvnOperations.createSvnContext(context, output);

      final SvnTaskFactory factory = SvnTaskFactory.create(context.getDirectory(), svnContext, svnCtx);
      try {
        SvnSwitchTask task = factory.newSwitch();
        task.setTarget(data);
        task.run(new FetchProgressMonitor(opts, cancelToken, progressTracker));
      } finally {
        factory.close();
      }
    } catch (CancelException e) {
      throw new NorteRexException(e);
    } catch (CommitException e) {
      throw new DetailedException(e);
    }
  }

  /**
   * Runs a commit task with CancelToken.NONE and ProgressTracker.NONE, so the monitor has no way
   * in.
   */
  public void runSimple(@NotNull CommandOutput output, CommitOptions opts) throws DetailedException {
    try {
      final SvnSession svnCtx = SvnOperations.createSvnContext(context, output);

      final SvnTaskFactory factory = SvnTaskFactory.create(context.getDirectory(), svnContext, svnCtx);
      try {
        SvnCommitTask task = factory.newCommit();
        task.run(new FetchProgressMonitor(opts, CancelToken.NONE, ProgressTracker.NONE));
      } finally {
        factory.close();
      }
    } catch (CancelException e) {
      throw new NorteRexException(e);
    } catch (CommitException e) {
      throw new DetailedException(e);
    }
  }

  /**
   * Runs the fixed root checkout from configureOptions, with a cancel token derived from the
   * monitor.
   */
  public void runOnTarget(EntryInfo target, @NotNull CommandOutput output, CommitOptions options, Monitor monitor) throws DetailedException {
    final CancelToken cancelToken = CancelToken.of(monitor);
    // The token is marked cancellable before the session is built, so the whole run is covered.
    cancelToken.setCancellable(true);
    try {
      final SvnSession svnCtx = SvnOperations.createSvnContext(context, output);

      final SvnTaskFactory factory = SvnTaskFactory.create(context.getDirectory(), svnContext, svnCtx);
      try {
        final SvnCheckoutTaskSimple task = SvnOperations.configureOptions(factory);
        task.run(new FetchProgressMonitor(options, cancelToken, ProgressTracker.NONE));
      } finally {
        factory.close();
      }
    } catch (CancelException e) {
      throw new NorteRexException(e);
    } catch (CommitException e) {
      throw new DetailedException(e);
    }
  }

  /**
   * Pushes to SVN. Refs are chosen in one of three ways: discovered by a fetch when refs is null,
   * a single record for a list holding only ALL, or the listed refs. refMap then assigns parent
   * indexes before the atomic push runs.
   */
  public void runWithArgs(EntryInfo _remote, List refs, Map refMap, boolean explicitRemote, @NotNull CommandOutput output, CommitOptions options, Monitor monitor) throws DetailedException {
    final CancelToken cancelToken = CancelToken.of(monitor);
    cancelToken.setCancellable(true);
    try {
      final SvnSession svnCtx = SvnOperations.createSvnContext(context, output);

      final SvnTaskFactory factory = SvnTaskFactory.create(context.getDirectory(), svnContext, svnCtx);
      try {

        // Push defaults: forced, atomic, merges translated, empty commits kept, no new branches,
        // no remote deletions and no filter.
        final SvnPushTask teamTask = factory.newPush();
        teamTask.setForce(true);
        teamTask.setTranslateMerges(true);
        teamTask.setIgnoreEmpty(false);
        teamTask.setNewBranches(false);
        teamTask.setDeleteRemote(false);
        teamTask.setFilter(null);
        teamTask.setAtomic(true);
        teamTask.setConfig(ConfigMapper.map(factory.getRepository().getConfigOptions()));

        final SvnGitRepository repo = factory.getRepository();
        // With no refs given, a fetch limited to _remote runs first, and its callback collects the
        // refs to push.
        if (refs == null) {
          final SvnRepositoryUpdate fetcher = new SvnRepositoryUpdate(repo);
          fetcher.setRemoteFilter(_remote);
          // For each commit notification the callback adds the target record to teamTask if repo
          // holds it. The fetch must therefore finish before teamTask.run below.
          fetcher.setCommitHandler(new PushCommitCallback(this, repo, teamTask));
          fetcher.fetchBranches(ProgressMonitor.NONE);
        } else if (refs.size() == 1 && refs.contains(RefName2.ALL)) {
          teamTask.addRef(RefName2.toRecord((RefName2) refs.get(0)));
        } else {
          // Explicit mode is set even for an empty list, which then adds no refs at all.
          teamTask.setExplicitRefs(true);
          // Force is allowed only when the caller named the remote explicitly.
          teamTask.setAllowForce(explicitRemote);
          final Iterator iter = refs.iterator();
          while (iter.hasNext()) {
            RefName2 ref = (RefName2) iter.next();
            Assertions.assertTrue(!RefName2.ALL.equals(ref));
            final CommitRecord record = Assertions.assertNotNull(RefName2.toRecord(ref));
            // Tags and branches go to separate lists on the push task.
            if (ref.isTag()) {
              teamTask.addTag(record);
            } else {
              teamTask.addRef(record);
            }
          }
        }
        // Keys are ref names and values are Integer parent indexes. An entry whose value is null
        // is skipped, so only the non-null pairs reach the task.
        if (refMap != null) {
          for (Iterator iterator = refMap.keySet().iterator(); iterator.hasNext();) {
            RefName2 refName2 = (RefName2) iterator.next();
            Integer parent = (Integer) refMap.get(refName2);
            if (parent != null) {
              teamTask.setParentIndex(RefName2.toRecord(refName2), parent.intValue());
            }
          }
          Diagnostics.trace("I've to set translateMerges to satisfy assertion in com.miratra.svngitkit.core.operations.GsDCommit.checkParams. Why?");
          teamTask.setTranslateMerges(true);
        }
        // The push runs with the caller's options and the cancellable token.
        teamTask.run(new FetchProgressMonitor(options, cancelToken, ProgressTracker.NONE));
      } finally {
        factory.close();
      }
    } catch (CancelException e) {
      throw new NorteRexException(e);
    } catch (PushConflictException e) {
      // A push conflict gets its own message telling the user to pull with rebase, instead of the
      // generic wrapping.
      throw new DetailedException("Push has failed due to conflicting incoming changes.", "Please run Pull (with Rebase) instead.");
    } catch (CommitException e) {
      throw new DetailedException(e);
    }
  }

  /**
   * Initialises a submodule at repoPath, using directory properties built from the static
   * settings.
   */
  public void setup(@NotNull FilePath repoPath, @NotNull SvnRevisionTarget branch, boolean recursive) throws DetailedException {
    try {
      final SvnSession svnCtx = SvnOperations.createSvnContext(context, CommandOutput.NONE);

      final SvnTaskFactory factory = SvnTaskFactory.create(context.getDirectory(), svnContext, svnCtx);
      try {
        // Every ref name the task resolves must be repoPath itself (asserted), and it always
        // resolves to branch.
        final ProgressMonitor2 refMapper = new SingleBranchMapper(repoPath, branch);
        final DirProperties dirProperties = new DirProperties(processExternals, processIgnores, processEols, processTags);
        final SvnSubmoduleInitializer task = factory.newSubmoduleInitializer(dirProperties, refMapper);
        task.setSubmodulePath(repoPath.getPathString());
        task.setRecursive(recursive);
        task.run(new FetchProgressMonitor(CommitOptions.NONE, CancelToken.NONE, ProgressTracker.NONE));
      } finally {
        factory.close();
      }
    } catch (CancelException e) {
      throw new NorteRexException(e);
    } catch (CommitException e) {
      throw new DetailedException(e);
    }
  }

  /**
   * Delegates to rebaseLocal, with sync passed as its keepExternals argument. Returns whether the
   * update found changes.
   */
  public boolean check(@NotNull FilePath path, boolean forCommit, boolean sync, CommandOutput output, CommitOptions options, Monitor monitor) throws DetailedException {
    final CancelToken cancelToken = CancelToken.of(monitor);
    return rebaseLocal(path, forCommit, sync, output, options, cancelToken);
  }

  /**
   * Reconfigures the submodule remote. URLs are rewritten, and the remote branch is set to the
   * branch path with the revision taken from its normalized form.
   */
  public void runNamed(@NotNull String remoteName, @NotNull FilePath branch, CommandOutput output) {
    try {
      try {

        final SvnSession svnCtx = SvnOperations.createSvnContext(context, output);

        final SvnTaskFactory factory = SvnTaskFactory.create(context.getDirectory(), svnContext, svnCtx);
        try {
          final SvnSubmoduleReconfigure task = factory.newReconfigure();
          task.setRewriteUrls(true);
          task.setRemoteName(remoteName);

          final String pathName = branch.getPathString();
          task.setRemoteBranch(pathName);
          task.setRevision(PathUtils.normalize(pathName));
          task.run(new FetchProgressMonitor(CommitOptions.NONE, CancelToken.NONE, ProgressTracker.NONE));
        } finally {
          factory.close();
        }
      } catch (CancelException e) {
        throw new NorteRexException(e);
      } catch (CommitException e) {
        throw new DetailedException(e);
      }
    } catch (Throwable e) {
      // Errors of either kind, including the checked DetailedException, leave unchanged through
      // sneakyThrow, although this method declares no checked exceptions.
      throw sneakyThrow(e);
    }
  }

  /**
   * Reconfigures only the given path, leaving the other reconfigure settings at the task's
   * defaults.
   */
  public void runInRepo(@NotNull FilePath branch, CommandOutput output) {
    try {
      try {
        final SvnSession svnCtx = SvnOperations.createSvnContext(context, output);

        final SvnTaskFactory factory = SvnTaskFactory.create(context.getDirectory(), svnContext, svnCtx);
        try {
          final SvnSubmoduleReconfigure task = factory.newReconfigure();
          task.setPath(branch.getPathString());
          task.run(new FetchProgressMonitor(CommitOptions.NONE, CancelToken.NONE, ProgressTracker.NONE));
        } finally {
          factory.close();
        }
      } catch (CancelException e) {
        throw new NorteRexException(e);
      } catch (CommitException e) {
        throw new DetailedException(e);
      }
    } catch (Throwable e) {
      // As in runNamed, the checked exceptions escape unwrapped without a throws clause.
      throw sneakyThrow(e);
    }
  }

  /**
   * Runs submodule init for the given path, with no cancellation or progress reporting.
   */
  public void cleanRepo(@NotNull FilePath branch, CommandOutput output) throws DetailedException {
    try {
      final SvnSession svnCtx = SvnOperations.createSvnContext(context, output);

      final SvnTaskFactory factory = SvnTaskFactory.create(context.getDirectory(), svnContext, svnCtx);
      try {
        final SvnSubmoduleInit task = factory.newSubmoduleInit();
        task.setSubmodulePath(branch.getPathString());
        task.run(new FetchProgressMonitor(CommitOptions.NONE, CancelToken.NONE, ProgressTracker.NONE));
      } finally {
        factory.close();
      }
    } catch (CancelException e) {
      throw new NorteRexException(e);
    } catch (CommitException e) {
      throw new DetailedException(e);
    }
  }

  /**
   * Runs a reset task for the record built from branchPair.
   */
  public void runForPair(@NotNull RefName2 branchPair, CommandOutput output) throws DetailedException {
    try {
      // This local shadows the field, which is why the field is reached as this.svnContext on the
      // next line.
      SvnSession svnContext = SvnOperations.createSvnContext(context, output);
      final SvnTaskFactory factory = SvnTaskFactory.create(context.getDirectory(), this.svnContext, svnContext);
      try {
        final ResetTask resetTask = factory.newResetTask(RefName2.toRecord(branchPair));
        resetTask.run(new FetchProgressMonitor(CommitOptions.NONE, CancelToken.NONE, ProgressTracker.NONE));
      } finally {
        factory.close();
      }
    } catch (CancelException e) {
      throw new NorteRexException(e);
    } catch (CommitException e) {
      throw new DetailedException(e);
    }
  }

  /**
   * Relocates the entry to the remote's SVN URL; the relocation runs through execute with
   * ProgressMonitor.NONE.
   */
  public void runWithRef(@NotNull EntryInfo entry, RemoteUrl remote, CommandOutput output) throws DetailedException {
    try {
      SvnSession svnContext = SvnOperations.createSvnContext(context, output);
      final SvnTaskFactory factory = SvnTaskFactory.create(context.getDirectory(), this.svnContext, svnContext);
      try {
        final RelocationOperation requestedOperation = factory.newRelocation(entry);
        requestedOperation.setNewUrl(remote.getSvnUrl());
        requestedOperation.execute(ProgressMonitor.NONE);
      } finally {
        factory.close();
      }
    } catch (CancelException e) {
      throw new NorteRexException(e);
    } catch (CommitException e) {
      throw new DetailedException(e);
    }
  }

  /**
   * Runs an update, optionally limited to path, and returns the task's hasChanges after it
   * finishes. For example, when nothing new arrives the caller gets false.
   */
  private boolean rebaseLocal(FilePath path, boolean forCommit, boolean keepExternals, CommandOutput output, CommitOptions options, CancelToken cancelToken) throws DetailedException {
    cancelToken.setCancellable(true);
    try {
      SvnSession svnContext = SvnOperations.createSvnContext(context, output);
      final SvnTaskFactory factory = SvnTaskFactory.create(context.getDirectory(), this.svnContext, svnContext);
      try {
        // Unspecified-revision targets are re-rooted at HEAD by this translator before the update
        // uses them.
        RefNameTranslator refread = new RefNameTranslator();
        final SvnUpdate task = factory.newUpdate(refread, forCommit, keepExternals);

        // A null path leaves the task's path unset rather than passing null to it.
        if (path != null) {
          task.setPath(path.getPathString());
        }
        task.setUpdateStrategy(null);
        task.setAutoInit(true);
        task.setRecursiveOnly(false);
        // Local-only mode follows the glue feature setting.
        task.setLocalOnly(SvnOperations.glueFeature);

        task.run(new FetchProgressMonitor(options, cancelToken, ProgressTracker.NONE));
        return task.hasChanges();
      } finally {
        factory.close();
      }
    } catch (CancelException e) {
      throw new NorteRexException(e);
    } catch (CommitException e) {
      throw new DetailedException(e);
    }
  }

  // Rethrows any exception, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    // The unchecked cast is erased, so the original object is thrown as is. The declared return
    // type only lets callers write throw sneakyThrow(e); the method never returns.
    throw (T) thrown;
  }
}
