/*
 * Posted later by BranchMenuButton; it tries reselect and, if nothing was chosen, rebuilds the
 * combo items to match the selection.
 */
package norterex;

class DeferredRefresh implements Runnable {
    final BranchMenuButton owner;

    DeferredRefresh(BranchMenuButton owner) {
        this.owner = owner;
    }

    public void run() {
        if (!this.owner.reselect()) {
            this.owner.onModelChanged();
        }

    }
}
