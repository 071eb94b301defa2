package norterex;

/**
 * Base of the models that track which refs belong to the rows of the commit graph.
 */
abstract class RowTracker {

	protected RowTracker() {
	}
}
