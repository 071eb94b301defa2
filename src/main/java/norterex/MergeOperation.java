/*
 * Merges one target revision into a repository and reports the entry as merged. When the SVN-side
 * repository exists and has remotes, it then writes a merge message naming the branches the merge
 * heads came from. Each merge head is looked up through that repository's property handler. A head
 * contributes a name only if the lookup returns a signature and the remote for its URL can be
 * found.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MergeOperation extends PerRepositoryCommand {

	private final CommitRef target;
	private final boolean fastForward;
	private final boolean commit;

	public MergeOperation(PathResolver2 pathresolver2, CommitRef revision, boolean fastForward, boolean commit) {
		super(pathresolver2);
		target = revision;
		this.fastForward = fastForward;
		this.commit = commit;
	}

	@Override
	protected void runOn(@NotNull RepoEntry2 repoentry2, @NotNull CommandParams commandparams, @NotNull Reporter
			reporter, @NotNull ResultHandler resulthandler, @NotNull ProgressReporter progressreporter, @NotNull
	                     CancelToken progressmonitor) throws DetailedException {
		log.info((new StringBuilder()).append("Merge ").append(repoentry2).append(" (fastForward=").append
				(fastForward).append(")").toString());
		commandparams.getMergeCommand().merge(Collections.singletonList(target), commit, fastForward, true, false,
				reporter.getMonitor());
		resulthandler.handle(repoentry2, ChangeType.MERGED, false);
		SvnGitRepository gitrepository = commandparams.getSvnRepository();
		// Without an SVN repository or without remotes, the merge stands and no message is
		// written.
		if (gitrepository == null || !gitrepository.hasRemotes()) {
			return;
		}
		GitRepository localrepository = commandparams.getLocalRepository();
		List list = localrepository.getMergeHeads(false);
		ArrayList arraylist = new ArrayList();
		Iterator iterator = list.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			CommitId2 commitid = (CommitId2) iterator.next();
			CommitSignature revisionentry = gitrepository.getPropertyHandler().lookup(commitid);
			// Heads without a recorded signature are skipped.
			if (revisionentry != null) {
				PathInfo pathinfo;
				try {
					pathinfo = gitrepository.findRemote(revisionentry.getUrl());
				} catch (SvnRuntimeException codecexceptions) {
					// A failure while resolving the URL is wrapped in NorteRexException and ends
					// the command.
					throw new NorteRexException(codecexceptions);
				}
				if (pathinfo != null) {
					arraylist.add(pathinfo.getPath().getName());
				}
			}
		} while (true);
		// If no branch name was resolved, no message is written.
		if (arraylist.isEmpty()) {
			return;
		}
		StringBuilder stringbuilder = new StringBuilder();
		stringbuilder.append("Merged from branch ");
		// Names are quoted and joined by commas; for example, a and b give Merged from branch 'a',
		// 'b'.
		for (int i = 0; i < arraylist.size(); i++) {
			if (i > 0) {
				stringbuilder.append(", ");
			}
			stringbuilder.append("'");
			stringbuilder.append((String) arraylist.get(i));
			stringbuilder.append("'");
		}

		localrepository.writeMergeMsg(stringbuilder.toString());
	}
}
