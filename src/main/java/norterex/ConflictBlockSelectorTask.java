/*
 * A Runnable that applies the selector's controller selection when it is run.
 */
package norterex;

class ConflictBlockSelectorTask implements Runnable {
    final ConflictBlockSelector selector;

    ConflictBlockSelectorTask(ConflictBlockSelector selector1) {
        selector = selector1;
    }

    public void run() {
        selector.controller.applySelection();
    }
}
