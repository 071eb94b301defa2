/*
 * Opens the table-columns dialog for a table state, using the table settings from the view
 * factory. When the dialog is confirmed and reports a change, the settings load the new state from
 * the table.
 */
package norterex;

final class SingleCommitAction extends Action3 {
    private final TableState repository;
    private final CommitViewFactory viewFactory;
    private final DialogOwner settings;

    public SingleCommitAction(TableState _repository, CommitViewFactory _viewFactory, DialogOwner _commonSettings) {
        if (_repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (_viewFactory == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (_commonSettings == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.repository = _repository;
        this.viewFactory = _viewFactory;
        this.settings = _commonSettings;
    }

    @Override
    public void runAction() {
        TableUiSettings _tableSettings = this.viewFactory.getView();
        // The dialog receives true and a null third argument, together with the table state, the
        // settings and the dialog owner.
        TableColumnsDialog _tableColumnsDialog = new TableColumnsDialog(this.repository, true, null, _tableSettings, this.settings);
        // Cancelling returns here; confirming without changes also leaves the settings untouched.
        if (!_tableColumnsDialog.showDialog()) {
            return;
        }
        if (_tableColumnsDialog.isChanged()) {
            // The settings read their state back from the table, not from the dialog.
            _tableSettings.loadState(this.repository);
        }
    }
}
