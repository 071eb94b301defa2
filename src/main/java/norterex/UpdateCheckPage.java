package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The preferences page of the update check: whether the program checks for new versions on its
 * own, and the HTTP proxy the check goes through. Builds that force the check show it always on.
 */
public final class UpdateCheckPage implements PageProvider {
    private final String productName;
    private final boolean forced;

    /**
     * These fields are created in createComponent. loadSettings and saveSettings must run after
     * it.
     */
    private CheckBoxField checkBox;
    private TextFieldEditor proxyHostField;
    private TextFieldEditor proxyPortField;

    public UpdateCheckPage(@NotNull String productName, boolean forced) {
        this.productName = productName;
        this.forced = forced;
    }

    public String getTitle() {
        return "Update Check";
    }

    public JComponent createComponent(Container area) {
        JComponent panel = ComponentFactory3.addPanel(area);

        checkBox = new CheckBoxField(forced ? "Check for a new version of " + productName + " (always on for this build)"
                : "Check for a new version of " + productName + " once a day", panel);
        checkBox.setEnabled2(!forced);
        proxyHostField = new TextFieldEditor("HTTP proxy host (empty for none)", panel);
        proxyPortField = new TextFieldEditor("HTTP proxy port", panel);
        proxyPortField.setColumns3(6);

        MnemonicAssigner assigner = MnemonicAssigner.create();
        checkBox.apply(assigner);
        proxyHostField.apply(assigner);
        proxyPortField.apply(assigner);
        assigner.assignMnemonics();

        GridBuilder grid = new GridBuilder(panel);
        grid.addFixedColumn();
        grid.addDefaultColumnSpacing();
        grid.addStretchColumn();

        // Content rows sit at indices 0, 2 and 4; the spacing rows take the odd indices.
        grid.addRow();
        grid.addDefaultRowSpacing();
        grid.addRow();
        grid.addDefaultRowPadding();
        grid.addRow();

        grid.placeComponentSpanFlags(checkBox.getFieldComponent(), 0, 0, 1, 3, true, true, true, false);
        grid.placeNode(proxyHostField, 2, 0);
        grid.placeNode(proxyPortField, 4, 0);
        return panel;
    }

    public void loadSettings(@NotNull UpdateCheckSettings settings) {
        checkBox.setSelected(forced || settings.isCheckEnabled());
        final ProxySettings proxy = settings.getProxySettings();
        proxyHostField.setText(proxy.getHost() != null ? proxy.getHost() : "");
        proxyPortField.setText(String.valueOf(proxy.getPort()));
    }

    public void saveSettings(@NotNull UpdateCheckSettings settings) {
        if (!forced)
            settings.setCheckEnabled(checkBox.isSelected());
        final ProxySettings proxy = settings.getProxySettings();
        proxy.setHost(proxyHostField.getTextOrNull());
        try {
            proxy.setPort(Integer.parseInt(proxyPortField.getText().trim()));
        } catch (NumberFormatException e) {
            // An invalid port keeps the stored one.
        }
    }
}
