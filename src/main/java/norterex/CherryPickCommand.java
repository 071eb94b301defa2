/*
 * Cherry-picks a list of commits into one repository in order and gathers a combined message in
 * the repository's PendingMessage. Each commit's full message, with an optional reference line, is
 * appended unless it matches the message already pending. Picking stops at the first commit that
 * leaves staging-area problems. Afterwards SVN summary data may be attached to the message. Then
 * the pending message is cleared if nothing changed, or, when committing onto a clean index, a
 * commit is made. The finally block reports the repository as processed on every exit, including
 * exceptions.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CherryPickCommand extends PerRepositoryCommand {

    /**
     * Read once from the system property norterex.cherry-pick.sha-prefix. When it is non-null,
     * every picked message gets a line such as "(picked abc123)" for prefix "picked" and commit
     * name abc123.
     */
    private static final String shaPrefix = Settings2.trimmed(System.getProperty("norterex.cherry-pick.sha-prefix"));
    private final List commitIds;
    /**
     * Passed unchanged to processRef for every commit and may be null.
     */
    private final Integer mainlineParent;
    private final boolean commitChanges;

    public CherryPickCommand(@NotNull PathResolver2 workingCopy, @NotNull List commitIds, Integer mainlineParent, boolean commitChanges) {
        super(workingCopy);
        this.commitIds = commitIds;
        this.mainlineParent = mainlineParent;
        this.commitChanges = commitChanges;
    }

    @Override
    protected void runOn(@NotNull RepoEntry2 repository, @NotNull CommandParams repositoryManager, @NotNull Reporter reporter, @NotNull ResultHandler logger, @NotNull ProgressReporter progressReporter, @NotNull CancelToken changed) throws DetailedException {
        log.info("Cherry-picking " + repository + " (commitIds=" + commitIds + ";commit=" + commitChanges + ")");
        try {
            CommitOperations commitOperations = repositoryManager.getCommitOperations();
            GitRepository gitRepository = repositoryManager.getRepository();
            // Without committing, the index state does not matter
            boolean cleanIndex = !commitChanges || !RepositoryStatus.create(repositoryManager.getStatusOptions(), BooleanCondition.NEVER).hasChanges();
            // The same pending message is cleared by ResetCommand and by the exit paths below that
            // clear it.
            PendingMessage newMsg = PendingMessage.load(repositoryManager.getPaths());
            if (commitChanges && cleanIndex) {
                newMsg.appendMessage("");
            }
            for (Iterator it = commitIds.iterator(); it.hasNext(); ) {
                CommitId2 commitId = (CommitId2) it.next();
                ChangeSpec commitInfo = gitRepository.getCommitInfo(commitId);
                StringBuilder sb = new StringBuilder();
                String oldMsg = newMsg.getMessage();
                // A newline is added when the existing text lacks one, so old "Fix A" followed by
                // new "Fix B" becomes "Fix A\nFix B".
                if (oldMsg != null) {
                    sb.append(oldMsg);
                    if (!newMsg.getMessage().endsWith("\n")) {
                        sb.append("\n");
                    }
                }
                StringBuilder suffix = new StringBuilder();
                suffix.append(commitInfo.getFullMessage());
                if (shaPrefix != null) {
                    suffix.append("\n(");
                    suffix.append(shaPrefix);
                    suffix.append(" ");
                    suffix.append(commitId.getName());
                    suffix.append(")\n");
                }
                String suffixStr = suffix.toString();
                // When the whitespace-insensitive comparison finds the new text equal to the whole
                // pending message, nothing is appended for this commit.
                if (oldMsg == null || !isSameMessage(oldMsg, suffixStr)) {
                    sb.append(suffixStr);
                    newMsg.appendMessage(sb.toString());
                }
                // A NoRepositoryException from the pick is swallowed, so the loop still reaches
                // the conflict check.
                try {
                    commitOperations.processRef(commitId, mainlineParent, false, reporter.getMonitor());
                } catch (NoRepositoryException ignored) {
                }
                // The warning text depends on whether commits were still left to pick when the
                // loop stopped.
                if (gitRepository.getStagingArea(true).hasProblems()) {
                    reporter.warn("error:" + (it.hasNext() ? "Not all selected commits could be cherry-picked because of conflicts." : "Cherry-picking failed because of conflicts."));
                    break;
                }
            }
            // Runs even after a conflict stopped the loop, so partial picks can still receive
            // trailer data.
            applyCommitTrailers(commitIds, repositoryManager, newMsg);
            // When no changes remain, the pending message is cleared and the method returns, and
            // the finally block still reports the repository.
            if (hasNothingToCommit(repositoryManager, changed)) {
                reporter.info(commitChanges ? "There is nothing to commit." : "There was nothing to cherry-pick.");
                newMsg.clear();
                return;
            }
            // With conflicts present, no commit is made and the message stays pending.
            if (commitChanges && !gitRepository.getStagingArea(false).hasProblems()) {
                // A dirty index before the pick would mix unrelated changes into the commit, so
                // the message is left pending for a manual commit.
                if (!cleanIndex) {
                    reporter.warn("Index was not clean before the cherry-pick; please review the commit message and commit manually.");
                    return;
                }
                EntryDiff commitDiff = newMsg.getCommit();
                String msg = newMsg.getMessage();
                // commitDiff is only set by applyCommitTrailers, and decoding combines it with the
                // gathered text.
                if (commitDiff != null) {
                    msg = MessageDecoder.decode(commitDiff, msg);
                }
                repositoryManager.getCommitter().commit(msg, false, false, false, false, reporter.getMonitor());
                newMsg.clear();
            }
        } finally {
            logger.handle(repository, ChangeType.PROCESSED, false);
        }
    }

    /**
     * Both strings go through stripChars with carriage return, newline, space and tab before
     * sameContent compares them.
     */
    private boolean isSameMessage(@NotNull String oldMsg, @NotNull String newMsg) {
        return Settings2.sameContent(Settings2.stripChars(oldMsg, "", "\r\n \t"), Settings2.stripChars(newMsg, "", "\r\n \t"));
    }

    /**
     * Queries the status afresh, with cancellation forwarded from the command's token.
     */
    private boolean hasNothingToCommit(CommandParams repositoryManager, CancelToken changed) throws DetailedException {
        return !RepositoryStatus.create(repositoryManager.getStatusOptions(), new ForwardingFlag(changed)).hasChanges();
    }

    /**
     * Runs only when the working tree has changes and an SVN repository with remotes exists. It
     * then summarizes new CommitId2 values built from each commit name. A summary without a
     * message is ignored, and a CommitException is rethrown wrapped in NorteRexException.
     */
    private static void applyCommitTrailers(List commitsToPick, CommandParams repositoryManager, PendingMessage newMsg) throws DetailedException {
        if (!RepositoryStatus.create(repositoryManager.getStatusOptions(), BooleanCondition.NEVER).hasChanges()) {
            return;
        }
        SvnGitRepository svnGitRepository = repositoryManager.getSvnRepository();
        if (svnGitRepository == null || !svnGitRepository.hasRemotes()) {
            return;
        }
        List svnCommits = new ArrayList();
        for (CommitId2 commitId : (List<CommitId2>) commitsToPick) {
            svnCommits.add(new CommitId2(commitId.getName()));
        }
        try {
            EntryDiff diff = svnGitRepository.summarize(svnCommits);
            if (diff.getMessage() == null) {
                return;
            }
            newMsg.setCommit(diff);
        } catch (CommitException e) {
            throw new NorteRexException(e);
        }
    }
}
