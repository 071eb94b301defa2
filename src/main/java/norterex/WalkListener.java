package norterex;

/**
 * Decides whether a MultiTreeWalker descends into a directory.
 */
public interface WalkListener {

	WalkListener ALL = new WalkListener() {
		public boolean shouldDescend(MultiTreeWalker walker) {
			return true;
		}
	};

	WalkListener NONE = new WalkListener() {
		public boolean shouldDescend(MultiTreeWalker walker) {
			return false;
		}
	};

	/** Descends only where the inputs differ: an input lacks the entry or has another object id. */
	WalkListener CHANGED_ONLY = new WalkListener() {
		public boolean shouldDescend(MultiTreeWalker walker) {
			CommitId2 first = walker.getEntry(0).getObjectId();
			if (first == null) {
				return true;
			}
			for (int i = 1; i < walker.inputCount(); i++) {
				if (!first.equals(walker.getEntry(i).getObjectId())) {
					return true;
				}
			}
			return false;
		}
	};

	boolean shouldDescend(MultiTreeWalker walker);
}
