/*
 * Forwards each record to the owner's next filter and ANDs each answer into the shared one-element
 * result.
 */
package norterex;

class AndVisitor implements Filter {

	// Fields
	final boolean[] result;
	final PruningVisitor owner;

	AndVisitor(PruningVisitor owner, boolean[] result) {
		this.owner = owner;
		this.result = result;
	}

	public boolean accept(CommitInfo2 pending) throws DetailedException {
		result[0] &= this.owner.next.accept(pending);
		return result[0];
	}
}
