package norterex;

/**
 * Base of the models that track which refs belong to the rows of the commit graph.
 */
abstract class RowTracker {

	protected RowTracker() {
	}

	/** Hands the ref markers built for a commit to its row. */
	protected void setRows(CommitInfo commit, java.util.List markers) {
		commit.setMarkers(markers);
	}
}
