/*
 * Runnable that notifies the controller's listeners; RepositoryListener2 posts it through
 * EdtRunner.runLater.
 */
package norterex;

class ChangeDispatcher implements Runnable {
    final RepositoryListener2 listener;

    ChangeDispatcher(RepositoryListener2 listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.owner.listeners.notifyListeners(this.listener.owner);
    }
}
