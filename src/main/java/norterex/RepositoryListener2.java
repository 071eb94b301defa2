/*
 * Listener that BranchController registers on GraphController; for any value it posts a
 * ChangeDispatcher through EdtRunner.runLater, so the controller's listeners are notified later
 * rather than inside the source's callback.
 */
package norterex;

class RepositoryListener2 implements ValueCallback {
    final BranchController owner;

    RepositoryListener2(BranchController owner) {
        this.owner = owner;
    }

    public void accept(Object value) {
        onChange(value instanceof CommitGraphModel ? (CommitGraphModel) value : null);
    }

    public void onChange(CommitGraphModel x) {
        EdtRunner.runLater(new ChangeDispatcher(this));
    }
}
