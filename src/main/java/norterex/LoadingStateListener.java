/*
 * Updates the log window on the event thread when a background load starts or ends. The
 * selection's loading flag must alternate: each start is expected to follow a finish.
 */
package norterex;

class LoadingStateListener implements LoadingCallback {
    final LogView owner;

    LoadingStateListener(final LogView owner) {
        this.owner = owner;
    }

    public void startLoading() {
        EdtRunner.assertOnEdt();
        // Two starts with no finish between them fail this check.
        Assertions.check(!this.owner.commitSelection.isLoading());
        this.owner.commitSelection.setLoading(true);
        this.owner.progressDialog.setMessage("Please wait");
        // The wait cursor is set on the panel registered as "output".
        this.owner.tabbedPanels.setWaitCursor(new String[]{"output"});
    }

    public void finishLoading() {
        EdtRunner.assertOnEdt();
        Assertions.check(this.owner.commitSelection.isLoading());
        // Steps run in reverse of startLoading, and the flag is cleared last.
        this.owner.tabbedPanels.restoreDefaultCursor();
        this.owner.progressDialog.finish();
        this.owner.commitSelection.setLoading(false);
    }
}
