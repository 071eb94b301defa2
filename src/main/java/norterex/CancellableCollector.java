/*
 * Adds each change found by the walk to the shared results under its path, then stops the walk
 * with a WalkException once the cancel token reports cancellation.
 */
package norterex;

class CancellableCollector implements ChangeWalker.Listener {

	final Results results;
	final CancelToken monitor;
	final RebaseRunner2 owner;

	CancellableCollector(RebaseRunner2 rebaserunner2, Results results2, CancelToken progressmonitor) {
		owner = rebaserunner2;
		results = results2;
		monitor = progressmonitor;
	}

	public void onResult(CollectedEntry collectedentry) throws WalkException {
		// The entry is stored before the check, so the change that sees the cancellation is still
		// kept.
		results.add(collectedentry.getPath(), collectedentry);
		if (monitor.isCancelled()) {
			throw new WalkException();
		} else {
			return;
		}
	}
}
