/*
 * Renders each entry in the merge page's parent chooser by the entry's name alone.
 */
package norterex;

class ParentChangesHandler extends ItemRenderer {
	final MergePage mergePage;

	ParentChangesHandler(MergePage page) {
		this.mergePage = page;
	}

	@Override
	protected void addCommitId(RepositoryEntry entry, boolean selected, TableCellWriter writer) {
		writer.append(entry.getName());
	}
}
