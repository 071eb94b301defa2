/*
 * Runs the validator on each commit and returns true only if next accepted every record that the
 * validator passed on.
 */
package norterex;

class PruningVisitor implements Filter {

	// Fields
	private final Validator walker;
	final Filter next;

	public PruningVisitor(Validator walker, Filter next) {
		this.walker = walker;
		this.next = next;
	}

	public boolean accept(CommitInfo2 commit) throws DetailedException {
		final boolean[] result = new boolean[]{true};
		this.walker.check(commit, new AndVisitor(this, result));
		return result[0];
	}
}
