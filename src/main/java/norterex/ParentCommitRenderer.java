/*
 * Shows each parent in the parent combo box by its name alone; the selected flag and the owning
 * dialog are not used.
 */
package norterex;

class ParentCommitRenderer extends RowRenderer{
    final ParentSelectDialog owner;

    ParentCommitRenderer(ParentSelectDialog dialog) {
        owner = dialog;
    }

    protected void renderParent(RepositoryEntry entry, boolean selected, TableCellWriter writer) {
        writer.write(entry.getName());
    }
}
