/*
 * Refreshes only the merge page's highlighted commit pair when the parent chooser changes, without
 * running the page's full refresh chain.
 */
package norterex;

class MergeRefreshListener implements FieldListener {
	final MergePage mergePage;

	MergeRefreshListener(MergePage page) {
		this.mergePage = page;
	}

	@Override
	public void fieldChanged(FormField field) {
		if (field == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		mergePage.updateRevisionSelection();
	}
}
