/*
 * Keeps the model's current item in step with the table's selected row on each refresh. When the
 * row is cleared the current item is cleared, and when the row differs a new CommitContext2 is
 * built from it.
 */
package norterex;

class SelectionSyncListener implements SelectionListener {
    final RevisionTableModel model;

    SelectionSyncListener(RevisionTableModel tableModel) {
        model = tableModel;
    }

    public void refresh() {
        FileChange change = (FileChange) TableSelection.getSelectedRow(model.table);
        CommitContext2 item = (CommitContext2) model.getCurrent();
        // Nothing happens when both are null.
        if (change != null || item != null) {
            // A new current item is set only when one side is null or the path or end ref differ;
            // a matching row leaves the existing item untouched.
            if (change == null || item == null ||
                    !change.getTarget().equals(item.getRepository()) ||
                    !change.getEndRef().equals(item.getRef())) {
                if (change == null) {
                    model.setCurrent(null, true);
                } else {
                    CommitContext2 revision = new CommitContext2(change.getTarget(), change.getEndRef(), change.getEntries(), change.getStartRef(), change.getEffectiveTarget(), EntryType2.of(change.getKind()));
                    model.setCurrent(revision, true);
                }
            }
        }

    }

}
