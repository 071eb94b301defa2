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
    final JComponent component = view.createComponent(container);
    final MnemonicAssigner assigner = MnemonicAssigner.create();
    view.registerComponents(assigner);
    assigner.assignMnemonics();
    return component;
  }

  public void load(@NotNull Credentials credentials) {
    view.loadFrom(credentials);
  }

  /**
   * Saves the input into the credentials; a cancelled master password prompt keeps the stored
   * password.
   */
  public void save(@NotNull Credentials credentials) throws ActionException {
    try {
      view.validateAndSave(credentials, new PasswordConfig(null, owner));
    } catch (PasswordStoreCancelledException e) {
      // the password stays as it was
    }
  }
}
