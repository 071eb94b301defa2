/*
 * A progress dialog for the log window that also reloads the status panel whenever it finishes.
 */
package norterex;

class LogRefreshTask extends ProgressDialog {
    final LogView owner;

    LogRefreshTask(final LogView owner, final ProgressReporter openingAction) {
        super(openingAction);
        this.owner = owner;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the base finish, so the reload sees the finished state.
        this.owner.changeNotifier.reload();
    }
}
