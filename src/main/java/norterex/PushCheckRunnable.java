/*
 * Works out in the background, for a repository's current branch, three things: whether a push
 * must be forced, whether forcing would drop remote commits the local reflog never recorded, and
 * which extra remote branches the merge commits to push depend on. The outer finally always
 * publishes a PushConditionResult on the checker under its lock and calls notifyAll. It does so
 * even after an exception or an early return, so a thread waiting in PushCheckTask is released
 * with whatever flags were reached.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class PushCheckRunnable implements Runnable {

	final RepoSource provider;
	final RepositoryEntry2 ref;
	final PushChecker checker;

	PushCheckRunnable(PushChecker checker,
					  RepoSource repositoryListener,
					  RepositoryEntry2 entry) {
		this.checker = checker;
		this.provider = repositoryListener;
		this.ref = entry;
	}

	public void run() {
		boolean forceRequired = false;
		boolean overwritesRemote = false;
		SvnPropertyRegistry conversionStatus = new SvnPropertyRegistry();
		Set extras = new HashSet();

		try {
			CommandParams params = provider.openRepository(ref);
			try {
				GitRepository gitRepository = params.getGitRepository();
				RefName2 reference = gitRepository.getCurrentBranch();
				// With no current branch this returns early, leaving both flags false and extras
				// empty; the finally blocks still close the repository and publish that result.
				if (reference == null) {
					return;
				}

				BranchTracking tracking = BranchTracking.create(reference, params, false, false);
				SvnGitRepository svnRepository = params.getSvnRepository();
				if (tracking != null) {
					// Being behind the upstream means a plain push would be rejected, so force is
					// required. It counts as overwriting when the upstream state is unknown
					// locally, or when its commit appears in no HEAD reflog entry as old or new
					// id.
					if (tracking.getBehind().size() > 0) {
						forceRequired = true;
						RefName2 upstream = tracking.getUpstream();
						if (upstream != null) {
							Ref2 ref = gitRepository.getBranchState(upstream);
							if (ref == null)
								overwritesRemote = true;
							else
								overwritesRemote = !PushChecker.hasReflogEntry(gitRepository, RefName2.HEAD, ref.getCommitId());
						}
					} else if (svnRepository.hasRemotes()
					&&  AncestorCheck.isAncestor(svnRepository,
												 RefName2.ofRemote(tracking.getBranch()),
												 RefName2.ofRemote(tracking.getUpstream()))) {
						// When the SVN ancestor check between the remote forms of the branch and
						// its upstream holds, both force and overwrite are set even though nothing
						// is behind.
						forceRequired = true;
						overwritesRemote = true;
					} else {
						forceRequired = false;
					}
				} else {
					forceRequired = false;
				}

				// Collects SVN commits starting from the branch's remote form. The ref of each
				// collected commit, in remote form, becomes an extra branch to push. The
				// collector's conversion status replaces the empty default only when it is
				// non-null.
				if (svnRepository.hasRemotes()) {
					SvnCommitCollector collector = new SvnCommitCollector(svnRepository, Collections.singleton(RefName2.ofRemote(reference)));
					Collection commits = collector.collect(new HashMap(), true);
					for (Iterator iter = commits.iterator(); iter.hasNext(); ) {
						CommitEntry commitEntry = (CommitEntry)iter.next();
						extras.add(RefName2.ofRemote(commitEntry.getRef()));
					}
					SvnPropertyRegistry extraConversionStatus = collector.getConversionStatus();
					if (extraConversionStatus != null)
						conversionStatus = extraConversionStatus;
				}
			} finally {
				// The inner finally releases the opened repository on every path, including the
				// early return, before the result is published.
				params.close();
			}
		} catch (DetailedException e) {
			PushChecker.LOG.error(e.getMessage(), e);
		} catch (CommitException e) {
			PushChecker.LOG.error(e.getMessage(), e);
		} finally {
			synchronized (checker.lock) {
				checker.result = new PushConditionResult(forceRequired,
														 overwritesRemote,
														 extras,
														 conversionStatus);
				checker.lock.notifyAll();
			}
		}
	}

}
