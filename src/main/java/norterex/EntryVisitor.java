package norterex;

/**
 * Visits the entries of a MultiTreeWalker walk: visitEntry when an entry is entered, visitDirEnd
 * when it is left, which for a directory comes after its children.
 */
public interface EntryVisitor {

	EntryVisitor NONE = new EntryVisitor() {
		public void visitEntry(RepoEntry entry) {
		}

		public void visitDirEnd(RepoEntry entry) {
		}
	};

	void visitEntry(RepoEntry entry);

	void visitDirEnd(RepoEntry entry);

	default void enter(MultiTreeWalker walker) {
		visitEntry(walker);
	}

	default void leave(MultiTreeWalker walker) {
		visitDirEnd(walker);
	}
}
