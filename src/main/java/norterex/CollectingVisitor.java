/*
 * Appends each record to its owner's pending list and always returns true, so nothing is stopped.
 */
package norterex;

class CollectingVisitor implements Filter {

	// Fields
	final RenameAwareVisitor owner;

	CollectingVisitor(RenameAwareVisitor owner) {
		this.owner = owner;
	}

	public boolean accept(CommitInfo2 pending) {
		owner.pending.add(pending);
		return true;
	}
}
