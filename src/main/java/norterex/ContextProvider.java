package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * A hosting provider: its account's settings and editors, and the dialog listing the account's
 * repositories for cloning.
 */
public interface ContextProvider {

  @NotNull
  String getId();

  @NotNull
  String getDisplayName();

  /**
   * The types of the account settings this provider stores.
   */
  @NotNull
  SettingsDescriptor getSettings();

  @NotNull
  Action3 createRepositoryDialog(@NotNull UrlSelectionListener listener, @NotNull CredentialsCreator credentialsCreator, @NotNull Attributes processor, @NotNull DialogOwner dialogOwner);

  @NotNull
  CredentialsForm createAccountEditor(@NotNull DialogOwner dialogOwner);

  @NotNull
  CredentialsView createTaskFactory(@NotNull DialogOwner dialogOwner);

  /**
   * Checks the stored login by asking the provider.
   */
  void saveRepository(@NotNull LoadContext context, @NotNull CredentialsCreator credentialsCreator) throws IOException, PasswordStoreCancelledException;

  /**
   * The account's credentials, created empty if there are none yet.
   */
  @NotNull
  Credentials findRepository(@NotNull CredentialsCreator credentialsCreator);

  @NotNull
  default String getContext() {
    return getId();
  }

  @NotNull
  default String getLabel() {
    return getDisplayName();
  }

  @NotNull
  default CredentialsView createCredentialsView(@NotNull DialogOwner dialogOwner) {
    return createTaskFactory(dialogOwner);
  }

  @NotNull
  default Credentials createDescriptor(@NotNull CredentialsCreator credentialsCreator) {
    return findRepository(credentialsCreator);
  }
}
