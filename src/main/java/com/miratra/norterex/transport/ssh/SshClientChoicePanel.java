/*
 * Builds and reads a two-option radio group that picks which SSH client Git should use.
 * createPanel puts both options in one ButtonGroup, so selecting one clears the other. It
 * preselects an option based on whether the SSH client config file exists, and setNorteRexClient
 * can override that choice afterwards. usesNorteRex and getSelectedPanel read the current
 * selection.
 */
package com.miratra.norterex.transport.ssh;

import java.awt.Container;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import norterex.ComponentFactory3;
import norterex.GridBuilder;
import norterex.MnemonicAssigner;
import norterex.RadioEditor;
import norterex.UiFonts;
import norterex.WrappingLabels;

/**
 * Radio choice between the system SSH client and NorteRex's own. createPanel must run before any
 * other method, since it creates both options.
 */
public final class SshClientChoicePanel {

    private RadioEditor systemOption;
    private RadioEditor norteRexOption;

    public boolean usesNorteRex() {
        return norteRexOption.isSelected();
    }

    /**
     * Returns the field component of whichever option is selected, for example the NorteRex
     * option's component when usesNorteRex is true.
     */
    public JComponent getSelectedPanel() {
        return norteRexOption.isSelected() ? norteRexOption.getFieldComponent() : systemOption.getFieldComponent();
    }

    public void setNorteRexClient(boolean norteRexClient) {
        if (norteRexClient) {
            norteRexOption.select();
        } else {
            systemOption.select();
        }
    }

    public JComponent createPanel(Container superPanel) {
        final JComponent panel = ComponentFactory3.addPanel(superPanel);
        final ButtonGroup radioGroup = new ButtonGroup();
        systemOption = new RadioEditor(SshClientTexts.getSystemClientLabel(), radioGroup, panel);
        norteRexOption = new RadioEditor(SshClientTexts.getNorteRexClientLabel(), radioGroup, panel);

        // An existing SSH client config file preselects the system client; otherwise the NorteRex
        // client is preselected.
        if (SshClientSettings.getConfigFile().exists()) {
            systemOption.select();
        } else {
            norteRexOption.select();
        }

        // The first column is conditional and the second stretches. The seven row tracks alternate
        // content rows with padding and spacing, which places content at rows 0, 2, 4 and 6.
        final GridBuilder layoutBuilder = new GridBuilder(panel);
        layoutBuilder.addConditionalColumn();
        layoutBuilder.addStretchColumn();

        layoutBuilder.addRow();
        layoutBuilder.addDefaultRowPadding();
        layoutBuilder.addRow();
        layoutBuilder.addDefaultRowSpacing();
        layoutBuilder.addRow();

        layoutBuilder.addDefaultRowPadding();
        layoutBuilder.addRow();

        // Each radio option spans both columns on its row, while the small-font description labels
        // sit in the second column beneath them.
        layoutBuilder.placeComponentSpanFlags(systemOption.getFieldComponent(), 0, 0, 1, 2, true, true, true, false);
        layoutBuilder.placeComponent(WrappingLabels.createLabel(SshClientTexts.getNorteRexClientDescription(), UiFonts.getSmallFont(), panel), 2, 1);
        layoutBuilder.placeComponentSpanFlags(norteRexOption.getFieldComponent(), 4, 0, 1, 2, true, true, true, false);
        layoutBuilder.placeComponent(WrappingLabels.createLabel(SshClientTexts.getSystemClientDescription(), UiFonts.getSmallFont(), panel), 6, 1);

        return panel;
    }

    /**
     * Hands the mnemonic assigner to both options; like the other methods, it needs createPanel to
     * have run first.
     */
    public void savePreferences(MnemonicAssigner assigner) {
        systemOption.acceptVisitor(assigner);
        norteRexOption.acceptVisitor(assigner);
    }
}
