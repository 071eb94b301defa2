/*
 * Keeps the table model's action enabled only while the commit selection is neither busy nor
 * empty, re-evaluated on each refresh.
 */
package norterex;

class ActionEnabler implements SelectionListener {
    final CommitSelection context;
    final RevisionTableModel model;
    ActionEnabler(RevisionTableModel tableModel, CommitSelection selection) {
        model = tableModel;
        context = selection;
    }

    public void refresh() {
        model.getAction().setEnabled(!context.isBusy() && !context.isEmpty());
    }
}
