/*
 * Status bar with a keyed text field and a progress bar. createComponent creates both fields, so
 * setStatusText, setProgress and reload hit null fields if they are called before it.
 */
package norterex;

import java.awt.Container;

import javax.swing.JComponent;

final class StatusViewPanel implements ProgressReporter {
    /**
     * ORDER_FIRST keys the status text written by setStatusText; ORDER_SECOND is the key handed to
     * the menu listener installer.
     */
    private static final Comparable ORDER_FIRST = new SpacingConfig(1);
    private static final Comparable ORDER_SECOND = new SpacingConfig(2);
    private KeyedValueView table;
    private ProgressBar rowModel;

    public StatusViewPanel() {
    }

    public void setStatusText(String _text) {
        this.table.setText(ORDER_FIRST, _text);
    }

    public void setProgress(double _zoom) {
        this.rowModel.setValue(_zoom);
    }

    public JComponent createComponent(ManagedFrame _mainFrame, Container _statusBarPanel) {
        ToolBarBuilder _builder = new ToolBarBuilder(_statusBarPanel);
        // The text field starts with the ready text.
        this.table = _builder.addTextField(StatusText.getReadyText());
        this.rowModel = new ProgressBar(_builder.getContext());
        _builder.addComponent(this.rowModel);
        JComponent _statusBar = _builder.build();
        // The installer gets the frame, the text field and ORDER_SECOND, so what it writes goes to
        // its own key and not to the status text key.
        MenuListenerInstaller.install(_mainFrame, this.table, ORDER_SECOND);
        return _statusBar;
    }

    public void reload() {
        this.rowModel.reset();
    }
}
