/*
 * Builds the Authentication preferences page: an intro label, the SSH client choice panel and a
 * row with two authentication cache buttons. loadSettings and saveSettings move the own-SSH-client
 * flag between GitSettings and the choice panel. The cache buttons act at once through their
 * actions instead of waiting for a save. createComponent must run before loadSettings or
 * saveSettings.
 */
package norterex;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComponent;

import com.miratra.norterex.transport.ssh.SshClientChoicePanel;
import com.miratra.norterex.transport.ssh.SshClientTexts;

final class AuthenticationPage implements PageProvider {
    private final SshClientChoicePanel sshPanel = new SshClientChoicePanel();

    final CredentialStore settingsContext;
    private final PasswordStoreWrapper messages;
    final DialogOwner owner;
    /**
     * Both buttons are assigned in createCacheSection and stay null until createComponent has run.
     */
    private JButton cacheStatusButton;
    private JButton clearCacheButton;

    public AuthenticationPage(CredentialStore settingsContext, PasswordStoreWrapper messages,
            DialogOwner owner) {
        this.settingsContext = settingsContext;
        this.messages = messages;
        this.owner = owner;
    }

    public String getTitle() {
        return "Authentication";
    }

    public JComponent createComponent(Container container) {
        JComponent panel = ComponentFactory3.addPanel(container);
        JComponent sshComponent = sshPanel.createPanel(panel);
        // Must run before the mnemonic steps below, because it is what assigns the two button
        // fields handed to addButton.
        JComponent cacheComponent = createCacheSection(panel);

        GridBuilder layout;
        // One assigner covers the SSH panel and both buttons, so all their mnemonics are chosen in
        // a single pass.
        MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
        sshPanel.savePreferences(mnemonicAssigner);
        mnemonicAssigner.addButton(cacheStatusButton);
        mnemonicAssigner.addButton(clearCacheButton);
        mnemonicAssigner.assignMnemonics();
        // Rows 0, 2 and 4 hold the intro, the SSH panel and the cache buttons; rows 1 and 3 are
        // default spacing.
        layout = new GridBuilder(panel);
        layout.addStretchColumn();
        layout.addRow();
        layout.addDefaultRowSpacing();
        layout.addRow();
        layout.addDefaultRowSpacing();
        layout.addRow();
        layout.placeComponent(WrappingLabels.createWrappedLabel(SshClientTexts.getIntroText(),
                UiFonts.getSystemFont(), 500, panel), 0, 0);
        layout.placeComponent(sshComponent, 2, 0);
        layout.placeComponent(cacheComponent, 4, 0);

        return panel;
    }

    public void loadSettings(GitSettings data) {
        sshPanel.setNorteRexClient(data.getUseOwnSshClient());
    }

    public void saveSettings(GitSettings data) {
        data.setUseOwnSshClient(sshPanel.usesNorteRex());
    }

    private JComponent createCacheSection(Container container) {
        JComponent panel = ComponentFactory3.addPanel(container);

        // The status button's action comes from the wrapped password store, bound to the dialog
        // owner.
        cacheStatusButton = ButtonFactory.createButton(messages.wrap(owner), panel);
        clearCacheButton = ButtonFactory.createButton(createClearCacheAction(), panel);

        // One row with two fixed columns and padding between them, so the buttons sit at columns 0
        // and 2.
        GridBuilder layout = new GridBuilder(panel);
        layout.addRow();
        layout.addFixedColumn();
        layout.addDefaultColumnPadding();
        layout.addFixedColumn();
        layout.placeComponent(cacheStatusButton, 0, 0);
        layout.placeComponent(clearCacheButton, 0, 2);

        return panel;
    }

    private Action3 createClearCacheAction() {
        String title = "Clear Authentication Cache";
        Action3 action = new ClearAuthenticationAction(this);
        action.setName(DialogStrings.withEllipsis(title));
        return action;
    }
}
