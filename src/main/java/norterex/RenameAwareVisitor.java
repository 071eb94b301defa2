/*
 * Lets the validator emit records into pending through a CollectingVisitor, and reports the commit
 * and the validator's verdict to the listener. It then forwards the collected records to filter,
 * stopping at the first refusal.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RenameAwareVisitor implements Filter {

	private final VisitListener callback;
	private final Validator walker;
	private final Filter filter;
	final List pending = new ArrayList();
	private final Filter collector;

	public RenameAwareVisitor(Validator walker, VisitListener callback, Filter filter) {
		this.callback = callback;
		this.walker = walker;
		this.filter = filter;
		this.collector = new CollectingVisitor(this);
	}

	public boolean accept(CommitInfo2 commit) throws DetailedException {
		// Cleared on each call so that only this commit's records are forwarded.
		this.pending.clear();
		boolean included = this.walker.check(commit, this.collector);
		this.callback.onVisited(commit, included);
		Iterator iter = this.pending.iterator();

		while(iter.hasNext()) {
			CommitInfo2 commit2 = (CommitInfo2)iter.next();
			if(!this.filter.accept(commit2)) {
				return false;
			}
		}

		return true;
	}
}
