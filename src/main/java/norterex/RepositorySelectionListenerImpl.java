package norterex;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/**
 * Checks an entered clone URL: with SVN enabled, a URL SVNKit can open as an SVN directory
 * becomes a RevisionSelection (with the standard layout around it, if any); any other URL is
 * taken as a Git repository when Git is enabled. The result goes to the listener on the event
 * thread, unless the check was stopped.
 */
final class RepositorySelectionListenerImpl implements Event {
  private static final Logger2 LOG = LoggerFactory.getLogger("norterex.clone.check");

  private final RepositorySelectionListener listener;
  private final RemoteUrl url;
  private final PasswordPrompter prompter;
  private final boolean gitEnabled;
  private final boolean svnEnabled;

  public RepositorySelectionListenerImpl(@NotNull RepositorySelectionListener listener, @NotNull RemoteUrl url,
      @NotNull PasswordPrompter prompter, @NotNull RepositoryHandle context, boolean gitEnabled, boolean svnEnabled) {
    // context, the access to the program's repositories, takes no part in the check.
    this.listener = listener;
    this.url = url;
    this.prompter = prompter;
    this.gitEnabled = gitEnabled;
    this.svnEnabled = svnEnabled;
  }

  public void execute(@NotNull ProgressReporter progress, @NotNull final CancelToken cancel) throws DetailedException {
    if (svnEnabled && isSvnCandidate(url.getUrl())) {
      progress.setStatusText("Checking for an SVN repository at " + url.getDisplayString() + " ...");
      final RevisionSelection selection;
      try {
        selection = checkSvn();
      } catch (SVNCancelException e) {
        cancel.setCancelled(true);
        return;
      } catch (SVNException e) {
        final SVNErrorCode code = e.getErrorMessage().getErrorCode();
        // Not an SVN repository: a Git URL, unless only SVN can be cloned or the scheme is SVN's.
        if (!gitEnabled || isSvnScheme(url.getUrl()) || code == SVNErrorCode.RA_NOT_AUTHORIZED)
          throw new DetailedException(e.getErrorMessage().getFullMessage(), e);
        LOG.info("Not an SVN repository, taken as Git: " + url.getDisplayString() + " (" + e.getMessage() + ")");
        selectGit(cancel);
        return;
      }
      if (selection != null) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (!cancel.isCancelled()) listener.onRevisionSelected(selection);
          }
        });
        return;
      }
      if (!gitEnabled)
        throw new DetailedException("The URL does not point to an SVN directory.");
    }
    if (!gitEnabled)
      throw new DetailedException("The URL does not point to an SVN repository.");
    selectGit(cancel);
  }

  private void selectGit(final CancelToken cancel) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (!cancel.isCancelled()) listener.onRepositorySelected(url);
      }
    });
  }

  /** The selection for an SVN directory; null when the URL names no directory. */
  private RevisionSelection checkSvn() throws SVNException {
    final SVNURL svnUrl = SVNURL.parseURIEncoded(url.getUrl());
    final SVNRepository repository = SVNRepositoryFactory.create(svnUrl);
    try {
      repository.setAuthenticationManager(prompter.createAuthenticationManager());
      final long head = repository.getLatestRevision();
      if (repository.checkPath("", head) != SVNNodeKind.DIR)
        return null;
      final SvnRevision revision = SvnRevision.of(head);
      final WorkingCopy workingCopy = WorkingCopy.of(SvnUrl.of(svnUrl));

      // The layout root: the parent of an entered trunk, or the entered directory holding trunk.
      SVNURL layoutRoot = null;
      final String path = svnUrl.getPath();
      if (path.endsWith("/trunk") && !svnUrl.equals(repository.getRepositoryRoot(true))) {
        layoutRoot = svnUrl.removePathTail();
      } else if (repository.checkPath("trunk", head) == SVNNodeKind.DIR) {
        layoutRoot = svnUrl;
      }
      if (layoutRoot == null)
        return new RevisionSelection(workingCopy, revision, null, null, false);
      return new RevisionSelection(workingCopy, revision, WorkingCopy.of(SvnUrl.of(layoutRoot)), revision, true);
    } finally {
      repository.closeSession();
    }
  }

  /** URLs SVNKit can open: svn, svn+ssh, http(s) and file. */
  private static boolean isSvnCandidate(String text) {
    final String lower = text.toLowerCase();
    return isSvnScheme(lower) || lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file://");
  }

  private static boolean isSvnScheme(String text) {
    final String lower = text.toLowerCase();
    return lower.startsWith("svn://") || lower.startsWith("svn+");
  }
}
