package norterex;

import java.awt.Container;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The preferences page of one hosting provider's account.
 */
final class HostingProviderPage implements PageProvider {

  private final String providerId;
  private final String title;
  private final CredentialsView view;
  private final DialogOwner owner;
  private CheckBoxField useAccountField;

  HostingProviderPage(@NotNull String providerId, @NotNull String title, @NotNull CredentialsView view, @NotNull DialogOwner owner) {
    this.providerId = providerId;
    this.title = title;
    this.view = view;
    this.owner = owner;
  }

  @NotNull
  public String getProviderId() {
    return providerId;
  }

  public String getTitle() {
    return title;
  }

  public JComponent createComponent(Container container) {
    final JComponent panel = ComponentFactory3.addPanel(container);
    // The login fields are enabled only while the account is in use; an unused account is cleared
    // on save.
    useAccountField = new CheckBoxField("I have a " + title + " account", panel);
    final JComponent component = view.createComponent(panel);
    useAccountField.addListener(new FieldListener() {
      public void fieldChanged(FormField field) {
        view.setFieldsEnabled(useAccountField.isSelected());
      }
    });
    final MnemonicAssigner assigner = MnemonicAssigner.create();
    useAccountField.apply(assigner);
    view.registerComponents(assigner);
    assigner.assignMnemonics();
    final GridBuilder grid = new GridBuilder(panel);
    grid.addStretchColumn();
    grid.addRow();
    grid.addDefaultRowSpacing();
    grid.addStretchRow();
    grid.placeComponent(useAccountField.getFieldComponent(), 0, 0);
    grid.placeComponent(component, 2, 0);
    return panel;
  }

  public void load(@NotNull Credentials credentials) {
    view.loadFrom(credentials);
    useAccountField.setSelected(credentials.isAuthenticated());
    view.setFieldsEnabled(credentials.isAuthenticated());
  }

  /**
   * Saves the input into the credentials; a cancelled master password prompt keeps the stored
   * password.
   */
  public void save(@NotNull Credentials credentials) throws ActionException {
    if (!useAccountField.isSelected()) {
      view.clearAccount(credentials);
      return;
    }
    try {
      view.validateAndSave(credentials, new PasswordConfig(null, owner));
    } catch (PasswordStoreCancelledException e) {
      // the password stays as it was
    }
  }
}
